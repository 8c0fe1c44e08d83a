/*
 * Stores a group name, an optional group type and the list of selections planned for that group as
 * an immutable value. Only groupName is null-checked; groupType may be null. The list reference is
 * stored as given, so later changes to that list show up in equals and hashCode.
 */
package app.vpn;

import java.util.List;

public final class MihomoAdaptiveSelectionPlan {
    public final String groupName;
    public final String groupType;
    public final List selections;

    public MihomoAdaptiveSelectionPlan(String groupName, String groupType, List selections) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groupName, "groupName");
        this.groupName = groupName;
        this.groupType = groupType;
        this.selections = selections;
    }

    public final String getGroupName() {
        return groupName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MihomoAdaptiveSelectionPlan)) {
            return false;
        }
        MihomoAdaptiveSelectionPlan other = (MihomoAdaptiveSelectionPlan) o;
        String otherGroupName = other.groupName;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.groupName, otherGroupName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(groupType, other.groupType)) {
            return false;
        }
        // Uses List.equals, so both plans must hold equal selections in the same order.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(selections, other.selections)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the name hash times 31 with groupType, then adds the list's own hash, which
        // depends on element order.
        int hash = HashUtils.hashString(this.groupName.hashCode() * 31, 31, groupType);
        return selections.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Prints all three fields, with the selections printed through the list's own toString.
        return "MihomoAdaptiveSelectionPlan(groupName=" + groupName + ", groupType=" + groupType + ", selections=" + selections + ")";
    }
}
