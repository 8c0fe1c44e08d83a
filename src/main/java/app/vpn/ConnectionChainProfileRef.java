/*
 * Immutable reference to one connection profile, given by the subscription that holds it and the
 * profile's fingerprint. Both parts must be non-null at construction, and equality and hashing use
 * exactly these two strings.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionChainProfileRef {
    public final String subscriptionId;
    public final String fingerprint;

    public ConnectionChainProfileRef(String subscriptionId, String fingerprint) {
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        this.subscriptionId = subscriptionId;
        this.fingerprint = fingerprint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionChainProfileRef)) {
            return false;
        }
        ConnectionChainProfileRef connectionChainProfileRef = (ConnectionChainProfileRef) obj;
        return Intrinsics.areEqual(subscriptionId, connectionChainProfileRef.subscriptionId) && Intrinsics.areEqual(fingerprint, connectionChainProfileRef.fingerprint);
    }

    @Override
    public final int hashCode() {
        // Same 31-based combination as the other value types, with subscriptionId weighted first.
        return fingerprint.hashCode() + (subscriptionId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ConnectionChainProfileRef(subscriptionId=" + subscriptionId + ", fingerprint=" + fingerprint + ")";
    }
}
