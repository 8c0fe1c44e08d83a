/*
 * Holds a split tunnel mode and a set of selected package names, compared and hashed by both
 * values.
 */
package app.vpn;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class SplitTunnelSettings {
    public final SplitTunnelMode mode;
    public final Set<String> selectedPackages;

    public SplitTunnelSettings(SplitTunnelMode splitTunnelMode, Set<String> set) {
        this.mode = splitTunnelMode;
        this.selectedPackages = set;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SplitTunnelSettings)) {
            return false;
        }
        SplitTunnelSettings splitTunnelSettings = (SplitTunnelSettings) obj;
        // mode is compared by reference; the package set is compared with its own equals.
        if (this.mode != splitTunnelSettings.mode) {
            return false;
        }
        return Intrinsics.areEqual(this.selectedPackages, splitTunnelSettings.selectedPackages);
    }

    public final int hashCode() {
        // Consistent with equals: the mode hash times 31 plus the set hash.
        return this.selectedPackages.hashCode() + (this.mode.hashCode() * 31);
    }

    public final String toString() {
        return "SplitTunnelSettings(mode=" + this.mode + ", selectedPackages=" + this.selectedPackages + ")";
    }
}
