/*
 * Value holding a group name, a depth and a path set, with equality and hashing over all three.
 */
package app.vpn;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import util.IntHashUtils;

public final class PendingGroup {
    public final int depth;
    public final String name;
    public final Set path;

    public PendingGroup(int i, String str, Set set) {
        // A null name throws at construction, before any field is set.
        Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
        this.depth = i;
        this.path = set;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingGroup)) {
            return false;
        }
        PendingGroup pendingGroup = (PendingGroup) obj;
        if (!Intrinsics.areEqual(this.name, pendingGroup.name)) {
            return false;
        }
        if (this.depth != pendingGroup.depth) {
            return false;
        }
        return Intrinsics.areEqual(this.path, pendingGroup.path);
    }

    public final int hashCode() {
        // Folds the name, then the depth through IntHashUtils.hashInt with multiplier 31, then
        // adds the path set's hash, so it covers the same fields that equals compares.
        return this.path.hashCode() + IntHashUtils.hashInt(this.depth, this.name.hashCode() * 31, 31);
    }

    public final String toString() {
        return "PendingGroup(name=" + this.name + ", depth=" + this.depth + ", path=" + this.path + ")";
    }
}
