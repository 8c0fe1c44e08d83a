/*
 * Immutable plan for split tunnelling at runtime: a mode, the selected packages, and allowed,
 * disallowed and skipped package collections, with value equality and hashing over all five.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SplitTunnelRuntimePlan {
    public final Object allowedPackages;
    public final Object disallowedPackages;
    public final SplitTunnelMode mode;
    public final List selectedPackages;
    public final Object skippedPackages;

    public SplitTunnelRuntimePlan(SplitTunnelMode splitTunnelMode, List list, List list2, List list3, List list4) {
        // Only mode and selectedPackages are checked for null here; the other three values are
        // stored as given.
        Intrinsics.checkNotNullParameter(splitTunnelMode, "mode");
        Intrinsics.checkNotNullParameter(list, "selectedPackages");
        this.mode = splitTunnelMode;
        this.selectedPackages = list;
        this.allowedPackages = list2;
        this.disallowedPackages = list3;
        this.skippedPackages = list4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SplitTunnelRuntimePlan)) {
            return false;
        }
        SplitTunnelRuntimePlan splitTunnelRuntimePlan = (SplitTunnelRuntimePlan) obj;
        // The mode is an enum, so an identity comparison is enough.
        if (this.mode != splitTunnelRuntimePlan.mode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedPackages, splitTunnelRuntimePlan.selectedPackages)) {
            return false;
        }
        // The three package collections are compared with their own equals, so this plan's values
        // must be non-null for the comparison to complete.
        if (!this.allowedPackages.equals(splitTunnelRuntimePlan.allowedPackages)) {
            return false;
        }
        if (!this.disallowedPackages.equals(splitTunnelRuntimePlan.disallowedPackages)) {
            return false;
        }
        return this.skippedPackages.equals(splitTunnelRuntimePlan.skippedPackages);
    }

    public final int hashCode() {
        // Standard 31-multiplier fold in field order mode, selected, allowed, disallowed, skipped,
        // so equal plans hash alike.
        return this.skippedPackages.hashCode() + ((this.disallowedPackages.hashCode() + ((this.allowedPackages.hashCode() + ((this.selectedPackages.hashCode() + (this.mode.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "SplitTunnelRuntimePlan(mode=" + this.mode + ", selectedPackages=" + this.selectedPackages + ", allowedPackages=" + this.allowedPackages + ", disallowedPackages=" + this.disallowedPackages + ", skippedPackages=" + this.skippedPackages + ")";
    }
}
