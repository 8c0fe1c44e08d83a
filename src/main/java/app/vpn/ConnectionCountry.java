/*
 * Holds a country entry as three strings (code, country and flag), with equality, hashing and text
 * built from all three.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class ConnectionCountry {
    public final String code;
    public final String country;
    public final String flag;

    public ConnectionCountry(String code, String country, String flag) {
        this.code = code;
        this.country = country;
        this.flag = flag;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionCountry)) {
            return false;
        }
        ConnectionCountry connectionCountry = (ConnectionCountry) obj;
        String otherCode = connectionCountry.code;
        if (!Intrinsics.areEqual(this.code, otherCode) || !Intrinsics.areEqual(this.country, connectionCountry.country) || !Intrinsics.areEqual(this.flag, connectionCountry.flag)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds code, country and flag with factor 31 so that equal objects hash alike. Code and
        // flag are dereferenced, so a null in either throws NullPointerException here.
        int hash = HashUtils.hashString(this.code.hashCode() * 31, 31, this.country);
        String flag = this.flag;
        return hash + flag.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ConnectionCountry(code=");
        sb.append(this.code);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", flag=");
        return IntHashUtils.concat(sb, this.flag, ")");
    }
}
