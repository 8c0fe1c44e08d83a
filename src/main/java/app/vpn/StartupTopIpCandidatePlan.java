/*
 * Value pairing a phase name with its list of primary candidates. An exhaustive candidate list
 * also appears in equals, hashCode and toString, but it is not stored; it is always the shared
 * empty list.
 */
package app.vpn;

import kotlin.collections.EmptyList;

import java.util.List;

public final class StartupTopIpCandidatePlan {
    public final String primaryPhase;
    public final List primaryCandidates;

    public StartupTopIpCandidatePlan(String primaryPhase, List primaryCandidates) {
        this.primaryPhase = primaryPhase;
        this.primaryCandidates = primaryCandidates;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartupTopIpCandidatePlan)) {
            return false;
        }
        StartupTopIpCandidatePlan startupTopIpCandidatePlan = (StartupTopIpCandidatePlan) obj;
        EmptyList exhaustiveCandidates = EmptyList.INSTANCE;
        // The exhaustive-list term compares the empty list with itself and is always true, so
        // equality rests only on the phase and the primary candidates.
        return this.primaryPhase.equals(startupTopIpCandidatePlan.primaryPhase) && this.primaryCandidates.equals(startupTopIpCandidatePlan.primaryCandidates) && exhaustiveCandidates.equals(exhaustiveCandidates);
    }

    /**
     * Example: a phase hash of 7 and a candidate hash of 3 give (3 + 7 * 31) * 31 + 1 = 6821.
     */
    public final int hashCode() {
        // The exhaustive candidate list is always empty and hashes to 1
        return ((this.primaryCandidates.hashCode() + (this.primaryPhase.hashCode() * 31)) * 31) + 1;
    }

    public final String toString() {
        // The exhaustive candidates always print as the empty list.
        return "StartupTopIpCandidatePlan(primaryPhase=" + this.primaryPhase + ", primaryCandidates=" + this.primaryCandidates + ", exhaustiveCandidates=" + EmptyList.INSTANCE + ')';
    }
}
