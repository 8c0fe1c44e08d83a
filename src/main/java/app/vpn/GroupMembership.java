/*
 * Pairs an optional proxies index with a member list, compared and hashed by both values.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GroupMembership {
    /**
     * members is typed Object, but the constructor only accepts a List.
     */
    public final Integer proxiesIndex;
    public final Object members;

    public GroupMembership(Integer num, List list) {
        this.proxiesIndex = num;
        this.members = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupMembership)) {
            return false;
        }
        GroupMembership groupMembership = (GroupMembership) obj;
        if (!Intrinsics.areEqual(this.proxiesIndex, groupMembership.proxiesIndex)) {
            return false;
        }
        return this.members.equals(groupMembership.members);
    }

    @Override
    public final int hashCode() {
        Integer num = this.proxiesIndex;
        // A null index counts as 0; e.g. index 2 with an empty list gives 2*31 + 1 = 63, because
        // an empty list hashes to 1.
        return this.members.hashCode() + ((num == null ? 0 : num.hashCode()) * 31);
    }

    public final String toString() {
        return "GroupMembership(proxiesIndex=" + this.proxiesIndex + ", members=" + this.members + ")";
    }
}
