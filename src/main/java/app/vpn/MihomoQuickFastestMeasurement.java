/*
 * Immutable pairing of a fastest-proxy candidate with a measured speed in kilobits per second,
 * compared and hashed over both.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MihomoQuickFastestMeasurement {
    public final MihomoQuickFastestCandidate candidate;
    public final int speedKbps;

    /**
     * Only the candidate needs checking; a primitive int speed cannot be null.
     */
    public MihomoQuickFastestMeasurement(MihomoQuickFastestCandidate candidate, int speedKbps) {
        Intrinsics.checkNotNullParameter(candidate, "candidate");
        this.candidate = candidate;
        this.speedKbps = speedKbps;
    }

    public final MihomoQuickFastestCandidate getCandidate() {
        return this.candidate;
    }

    public final int getSpeedKbps() {
        return this.speedKbps;
    }

    public String toString() {
        return "MihomoQuickFastestMeasurement(candidate=" + this.candidate + ", speedKbps=" + this.speedKbps + ")";
    }

    public int hashCode() {
        // The candidate's own hash covers its name, delay and order, so two measurements of the
        // same speed for different candidates hash differently.
        return (this.candidate.hashCode() * 31) + Integer.hashCode(this.speedKbps);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoQuickFastestMeasurement)) {
            return false;
        }
        MihomoQuickFastestMeasurement otherMeasurement = (MihomoQuickFastestMeasurement) other;
        return Intrinsics.areEqual(this.candidate, otherMeasurement.candidate) && this.speedKbps == otherMeasurement.speedKbps;
    }
}
