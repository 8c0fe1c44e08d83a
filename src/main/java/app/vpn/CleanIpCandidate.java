/*
 * Value pair of an IP string and a port; the constructor rejects a null ip, and equality and
 * hashing both combine ip and port.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CleanIpCandidate {
    public final String ip;
    public final int port;

    public CleanIpCandidate(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "ip");
        this.ip = str;
        this.port = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CleanIpCandidate)) {
            return false;
        }
        CleanIpCandidate cleanIpCandidate = (CleanIpCandidate) obj;
        return Intrinsics.areEqual(this.ip, cleanIpCandidate.ip) && this.port == cleanIpCandidate.port;
    }

    public final int hashCode() {
        // hash = ip.hashCode() * 31 + port, so the same IP on ports 443 and 8443 differs in hash
        // by exactly 8000.
        return Integer.hashCode(this.port) + (this.ip.hashCode() * 31);
    }

    public final String toString() {
        return "CleanIpCandidate(ip=" + this.ip + ", port=" + this.port + ")";
    }
}
