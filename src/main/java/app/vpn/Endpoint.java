/*
 * Value type for a user-info, host and port triple, with equality and hashing over all three
 * fields.
 */
package app.vpn;

public final class Endpoint {
    public final int port;
    public final String host;
    public final String userInfo;

    /**
     * Port comes first in the constructor even though it is the last field compared and printed.
     */
    public Endpoint(int i, String str, String str2) {
        this.userInfo = str;
        this.host = str2;
        this.port = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Endpoint)) {
            return false;
        }
        Endpoint endpoint = (Endpoint) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.userInfo, endpoint.userInfo)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.host, endpoint.host)) {
            return false;
        }
        return this.port == endpoint.port;
    }

    @Override
    public final int hashCode() {
        // A null userInfo contributes 0; the port's hash is added last without the 31 multiplier.
        return Integer.hashCode(this.port) + HashUtils.hashString((this.userInfo == null ? 0 : this.userInfo.hashCode()) * 31, 31, this.host);
    }

    @Override
    public final String toString() {
        return "Endpoint(userInfo=" + this.userInfo + ", host=" + this.host + ", port=" + this.port + ")";
    }
}
