/*
 * Immutable value of two flags plus non-null raw JSON, ALPN and cipher-suite strings. copy$default
 * builds a changed copy in which a bit mask picks which fields keep their current values. equals,
 * hashCode and toString cover all five fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class FragmentSettings {
    public final boolean enabled;
    public final boolean safe;
    public final String rawJson;
    public final String alpn;
    public final String cipherSuites;

    public FragmentSettings(boolean z, boolean z2, String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str, "rawJson");
        Intrinsics.checkNotNullParameter(str2, "alpn");
        Intrinsics.checkNotNullParameter(str3, "cipherSuites");
        this.enabled = z;
        this.safe = z2;
        this.rawJson = str;
        this.alpn = str2;
        this.cipherSuites = str3;
    }

    // each set bit in i keeps the current value of the matching field
    public static FragmentSettings copy$default(FragmentSettings fragmentSettings, boolean z, String str, String str2, String str3, int i) {
        // enabled has no parameter of its own, so leaving bit 1 clear turns it off. For example,
        // mask 30 (bits 2, 4, 8 and 16) copies every field except enabled, which becomes false.
        boolean z2 = (i & 1) != 0 ? fragmentSettings.enabled : false;
        // With bit 2 clear, safe takes the passed z instead.
        if ((i & 2) != 0) {
            z = fragmentSettings.safe;
        }
        boolean z3 = z;
        String str4 = (i & 4) != 0 ? fragmentSettings.rawJson : str;
        String str5 = (i & 8) != 0 ? fragmentSettings.alpn : str2;
        String str6 = (i & 16) != 0 ? fragmentSettings.cipherSuites : str3;
        // Throws on a null source even when the mask reads none of its fields.
        fragmentSettings.getClass();
        // The strings are checked again because a clear bit takes the argument, which must then be
        // non-null.
        Intrinsics.checkNotNullParameter(str4, "rawJson");
        Intrinsics.checkNotNullParameter(str5, "alpn");
        Intrinsics.checkNotNullParameter(str6, "cipherSuites");
        return new FragmentSettings(z2, z3, str4, str5, str6);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FragmentSettings)) {
            return false;
        }
        FragmentSettings fragmentSettings = (FragmentSettings) obj;
        return this.enabled == fragmentSettings.enabled && this.safe == fragmentSettings.safe && Intrinsics.areEqual(this.rawJson, fragmentSettings.rawJson) && Intrinsics.areEqual(this.alpn, fragmentSettings.alpn) && Intrinsics.areEqual(this.cipherSuites, fragmentSettings.cipherSuites);
    }

    public final int hashCode() {
        // Starts from enabled's hash times 31, chains safe, rawJson and alpn through the HashUtils
        // helpers with 31 as the multiplier, and adds cipherSuites' hash last.
        return this.cipherSuites.hashCode() + HashUtils.hashString(HashUtils.hashString(HashUtils.hashBoolean(Boolean.hashCode(this.enabled) * 31, 31, this.safe), 31, this.rawJson), 31, this.alpn);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FragmentSettings(enabled=");
        sb.append(this.enabled);
        sb.append(", safe=");
        sb.append(this.safe);
        sb.append(", rawJson=");
        sb.append(this.rawJson);
        sb.append(", alpn=");
        sb.append(this.alpn);
        sb.append(", cipherSuites=");
        // The last field and the closing parenthesis go through IntHashUtils.concat, whose result
        // is returned.
        return IntHashUtils.concat(sb, this.cipherSuites, ")");
    }
}
