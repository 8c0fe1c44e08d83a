/*
 * Holds an immutable DNS configuration with value-based equals, hashCode and toString. mode and
 * dohUrl are not null-checked, but dotEndpoint must be non-null.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class DnsRuntimeSettings {
    public final DnsMode mode;
    public final String dohUrl;
    public final String dotEndpoint;

    public DnsRuntimeSettings(DnsMode mode, String str, String str2) {
        // Only dotEndpoint is checked, so a null dohUrl is accepted and compared with areEqual,
        // where two nulls count as equal.
        Intrinsics.checkNotNullParameter(str2, "dotEndpoint");
        this.mode = mode;
        this.dohUrl = str;
        this.dotEndpoint = str2;
    }

    public final DnsMode getMode() {
        return this.mode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DnsRuntimeSettings)) {
            return false;
        }
        DnsRuntimeSettings other = (DnsRuntimeSettings) obj;
        if (this.mode != other.mode || !Intrinsics.areEqual(this.dohUrl, other.dohUrl) || !Intrinsics.areEqual(this.dotEndpoint, other.dotEndpoint)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // dotEndpoint is dereferenced directly, which is why it must be non-null; mode and dohUrl
        // are mixed in through the helper first.
        return this.dotEndpoint.hashCode() + HashUtils.hashString(this.mode.hashCode() * 31, 31, this.dohUrl);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DnsRuntimeSettings(mode=");
        sb.append(this.mode);
        sb.append(", dohUrl=");
        sb.append(this.dohUrl);
        sb.append(", dotEndpoint=");
        // Appends the endpoint and the closing parenthesis, then returns the finished string.
        return util.IntHashUtils.concat(sb, this.dotEndpoint, ")");
    }
}
