/*
 * Immutable name and type pair for a proxy group, compared and hashed over both fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MihomoProxyGroup {
    public final String name;
    public final String type;

    public MihomoProxyGroup(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String toString() {
        return "MihomoProxyGroup(name=" + this.name + ", type=" + this.type + ")";
    }

    public int hashCode() {
        // Both fields are dereferenced here, so name and type must be non-null for hashing,
        // although equals tolerates nulls.
        return (this.name.hashCode() * 31) + this.type.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoProxyGroup)) {
            return false;
        }
        MihomoProxyGroup otherGroup = (MihomoProxyGroup) other;
        return Intrinsics.areEqual(this.name, otherGroup.name) && Intrinsics.areEqual(this.type, otherGroup.type);
    }
}
