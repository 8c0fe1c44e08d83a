/*
 * Immutable value that pairs a connection profile with the id and name of its subscription, the
 * proxy blocks it uses and an integer rank. Equality and hashing cover all five fields.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionChainCandidate {
    public final List<MihomoProxyBlock> blocks;
    public final int rank;
    public final ConnectionProfile profile;
    public final String subscriptionId;
    public final String subscriptionName;

    /**
     * Only the two strings are checked here; profile and blocks are dereferenced by hashCode and
     * equals, so both must be non-null for those to work.
     */
    public ConnectionChainCandidate(String subscriptionId, String subscriptionName, ConnectionProfile profile, List<MihomoProxyBlock> blocks, int rank) {
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(subscriptionName, "subscriptionName");
        this.subscriptionId = subscriptionId;
        this.subscriptionName = subscriptionName;
        this.profile = profile;
        this.blocks = blocks;
        this.rank = rank;
    }

    public String toString() {
        return "ConnectionChainCandidate(subscriptionId=" + this.subscriptionId + ", subscriptionName=" + this.subscriptionName + ", profile=" + this.profile + ", blocks=" + this.blocks + ", rank=" + this.rank + ")";
    }

    public int hashCode() {
        // Standard 31-multiplier combination in constructor order: subscriptionId,
        // subscriptionName, profile, blocks, rank.
        return (((((((this.subscriptionId.hashCode() * 31) + this.subscriptionName.hashCode()) * 31) + this.profile.hashCode()) * 31) + this.blocks.hashCode()) * 31) + Integer.hashCode(this.rank);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionChainCandidate)) {
            return false;
        }
        ConnectionChainCandidate otherCandidate = (ConnectionChainCandidate) other;
        // blocks uses List equality, so the same blocks in a different order make two candidates
        // unequal, and a different rank alone also does.
        return Intrinsics.areEqual(this.subscriptionId, otherCandidate.subscriptionId) && Intrinsics.areEqual(this.subscriptionName, otherCandidate.subscriptionName) && this.profile.equals(otherCandidate.profile) && this.blocks.equals(otherCandidate.blocks) && this.rank == otherCandidate.rank;
    }
}
