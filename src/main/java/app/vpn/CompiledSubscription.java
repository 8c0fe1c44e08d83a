/*
 * Immutable pair of a subscription format and a snapshot, compared by value. The constructor
 * rejects a null format. equals compares the format by reference (==) and the snapshot with a
 * null-aware check.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CompiledSubscription {
    public final SubscriptionFormat format;
    public final MihomoSubscriptionSnapshot snapshot;

    public CompiledSubscription(SubscriptionFormat subscriptionFormat, MihomoSubscriptionSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(subscriptionFormat, "format");
        this.format = subscriptionFormat;
        this.snapshot = snapshot;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompiledSubscription)) {
            return false;
        }
        CompiledSubscription compiledSubscription = (CompiledSubscription) obj;
        return this.format == compiledSubscription.format && Intrinsics.areEqual(this.snapshot, compiledSubscription.snapshot);
    }

    public final int hashCode() {
        // Computes 31 times the format hash plus the snapshot hash, from the same two fields
        // equals compares.
        return this.snapshot.hashCode() + (this.format.hashCode() * 31);
    }

    public final String toString() {
        return "CompiledSubscription(format=" + this.format + ", snapshot=" + this.snapshot + ")";
    }
}
