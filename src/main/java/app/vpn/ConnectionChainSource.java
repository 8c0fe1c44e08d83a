/*
 * Holds the identity of a subscription, its id and name, together with an optional snapshot, and
 * compares and hashes on all three fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionChainSource {
    public final MihomoSubscriptionSnapshot snapshot;
    public final String subscriptionId;
    public final String subscriptionName;

    public ConnectionChainSource(String str, String str2, MihomoSubscriptionSnapshot mihomoSubscriptionSnapshot) {
        // Id and name must be non-null, and checkNotNullParameter throws at construction
        // otherwise; the snapshot may be null.
        Intrinsics.checkNotNullParameter(str, "subscriptionId");
        Intrinsics.checkNotNullParameter(str2, "subscriptionName");
        this.subscriptionId = str;
        this.subscriptionName = str2;
        this.snapshot = mihomoSubscriptionSnapshot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionChainSource)) {
            return false;
        }
        ConnectionChainSource connectionChainSource = (ConnectionChainSource) obj;
        return Intrinsics.areEqual(this.subscriptionId, connectionChainSource.subscriptionId) && Intrinsics.areEqual(this.subscriptionName, connectionChainSource.subscriptionName) && Intrinsics.areEqual(this.snapshot, connectionChainSource.snapshot);
    }

    @Override
    public final int hashCode() {
        // The id's hash times 31 and the name go to HashUtils.hashString, and the snapshot's hash,
        // or 0 when it is null, is added. All three fields feed both equals and hashCode, so equal
        // objects hash alike.
        return (this.snapshot == null ? 0 : this.snapshot.hashCode()) + HashUtils.hashString(this.subscriptionId.hashCode() * 31, 31, this.subscriptionName);
    }

    @Override
    public final String toString() {
        return "ConnectionChainSource(subscriptionId=" + this.subscriptionId + ", subscriptionName=" + this.subscriptionName + ", snapshot=" + this.snapshot + ")";
    }
}
