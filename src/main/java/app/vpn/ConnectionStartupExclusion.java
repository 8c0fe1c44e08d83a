/*
 * Immutable key made of a subscription id, an optional endpoint and a profile fingerprint, with
 * value equality over all three; the no-argument form uses empty ids and no endpoint.
 */
package app.vpn;

import util.IntHashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStartupExclusion {
    public final CleanIpResult endpoint;
    public final String profileFingerprint;
    public final String subscriptionId;

    public ConnectionStartupExclusion() {
        // Delegating here keeps both string fields non-null, and hashCode depends on that because
        // it calls hashCode on each of them directly.
        this("", null, "");
    }

    public ConnectionStartupExclusion(String str, CleanIpResult cleanIpResult, String str2) {
        this.subscriptionId = str;
        this.endpoint = cleanIpResult;
        this.profileFingerprint = str2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionStartupExclusion)) {
            return false;
        }
        ConnectionStartupExclusion connectionStartupExclusion = (ConnectionStartupExclusion) obj;
        if (!Intrinsics.areEqual(this.subscriptionId, connectionStartupExclusion.subscriptionId)) {
            return false;
        }
        CleanIpResult cleanIpResult = this.endpoint;
        CleanIpResult cleanIpResult2 = connectionStartupExclusion.endpoint;
        // The endpoint may be null on either side; areEqual treats two nulls as equal.
        return Intrinsics.areEqual(cleanIpResult, cleanIpResult2) && Intrinsics.areEqual(this.profileFingerprint, connectionStartupExclusion.profileFingerprint);
    }

    public final int hashCode() {
        // Standard 31-multiplier fold in field order subscription, endpoint, fingerprint, with a
        // null endpoint counting as 0, so objects that are equal under equals hash alike.
        int hashCode = this.subscriptionId.hashCode() * 31;
        CleanIpResult cleanIpResult = this.endpoint;
        return this.profileFingerprint.hashCode() + ((hashCode + (cleanIpResult == null ? 0 : cleanIpResult.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ConnectionStartupExclusion(subscriptionId=");
        sb.append(this.subscriptionId);
        sb.append(", endpoint=");
        sb.append(this.endpoint);
        sb.append(", profileFingerprint=");
        return IntHashUtils.concat(sb, this.profileFingerprint, ")");
    }
}
