/*
 * Pairs an installed app's package name with its display label as an immutable value, compared and
 * hashed on both fields. Two entries with the same package but different labels are therefore not
 * equal.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class SplitTunnelInstalledApp {
    public final String packageName;
    public final String label;

    public SplitTunnelInstalledApp(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SplitTunnelInstalledApp)) {
            return false;
        }
        SplitTunnelInstalledApp other = (SplitTunnelInstalledApp) o;
        String otherPackageName = other.packageName;
        // Both fields are compared null-safely, package name first.
        if (!Intrinsics.areEqual(this.packageName, otherPackageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is packageName hash times 31 plus the label hash, which matches the two fields
        // equals compares.
        int hash = packageName.hashCode() * 31;
        return label.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Prints both fields as "SplitTunnelInstalledApp(packageName=..., label=...)".
        return "SplitTunnelInstalledApp(packageName=" + packageName + ", label=" + label + ")";
    }
}
