/*
 * Immutable pair of non-null group names, a selector group and a selected group, compared by
 * value. Both names take part in equals, hashCode and toString, and only the selected name has a
 * getter.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MihomoGroupSelection {
    public final String selectorGroup;
    public final String selectedGroup;

    public MihomoGroupSelection(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "selectorGroup");
        Intrinsics.checkNotNullParameter(str2, "selectedGroup");
        this.selectorGroup = str;
        this.selectedGroup = str2;
    }

    public final String getSelectedGroup() {
        return this.selectedGroup;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoGroupSelection)) {
            return false;
        }
        MihomoGroupSelection mihomoGroupSelection = (MihomoGroupSelection) obj;
        return Intrinsics.areEqual(this.selectorGroup, mihomoGroupSelection.selectorGroup) && Intrinsics.areEqual(this.selectedGroup, mihomoGroupSelection.selectedGroup);
    }

    public final int hashCode() {
        // Computes 31 times selectorGroup's hash plus selectedGroup's hash, so swapping the two
        // names usually changes the hash.
        return this.selectedGroup.hashCode() + (this.selectorGroup.hashCode() * 31);
    }

    public final String toString() {
        return "MihomoGroupSelection(selectorGroup=" + this.selectorGroup + ", selectedGroup=" + this.selectedGroup + ")";
    }
}
