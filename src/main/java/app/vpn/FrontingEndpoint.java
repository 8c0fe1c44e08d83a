/*
 * Immutable pair of a non-null IP string and an optional port, compared by value. A null port
 * hashes as 0, and an endpoint with a null port equals only another endpoint with a null port and
 * the same IP.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class FrontingEndpoint {
    public final String ip;
    public final Integer port;

    public FrontingEndpoint(String str, Integer num) {
        Intrinsics.checkNotNullParameter(str, "ip");
        this.ip = str;
        this.port = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FrontingEndpoint)) {
            return false;
        }
        FrontingEndpoint frontingEndpoint = (FrontingEndpoint) obj;
        return Intrinsics.areEqual(this.ip, frontingEndpoint.ip) && Intrinsics.areEqual(this.port, frontingEndpoint.port);
    }

    public final int hashCode() {
        // For example, an IP hash h with port 443 gives h*31 + 443, since an Integer hashes to its
        // own value.
        int hashCode = this.ip.hashCode() * 31;
        Integer num = this.port;
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "FrontingEndpoint(ip=" + this.ip + ", port=" + this.port + ")";
    }
}
