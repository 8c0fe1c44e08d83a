/*
 * Pairs a MihomoSubscriptionSnapshot with the CacheOrigin it came from. equals compares the
 * snapshot with its own equals and the origin by identity, which is exact for enum constants.
 * hashCode combines the two as snapshot.hashCode() * 31 + origin.hashCode().
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionSnapshotResolution {
    public final MihomoSubscriptionSnapshot snapshot;
    public final CacheOrigin origin;

    public SubscriptionSnapshotResolution(MihomoSubscriptionSnapshot mihomoSubscriptionSnapshot, CacheOrigin cacheOrigin) {
        this.snapshot = mihomoSubscriptionSnapshot;
        this.origin = cacheOrigin;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionSnapshotResolution)) {
            return false;
        }
        SubscriptionSnapshotResolution subscriptionSnapshotResolution = (SubscriptionSnapshotResolution) obj;
        return Intrinsics.areEqual(this.snapshot, subscriptionSnapshotResolution.snapshot) && this.origin == subscriptionSnapshotResolution.origin;
    }

    public final int hashCode() {
        // Both fields are dereferenced here without a check, so neither may be null; an enum's
        // hashCode is identity-based and can change between process runs.
        return this.origin.hashCode() + (this.snapshot.hashCode() * 31);
    }

    public final String toString() {
        return "SubscriptionSnapshotResolution(snapshot=" + this.snapshot + ", origin=" + this.origin + ")";
    }
}
