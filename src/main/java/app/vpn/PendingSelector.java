/*
 * Value record holding a selector name, a path list and a depth. The constructor takes depth first
 * and rejects a null name, and equality and hashing cover all three fields.
 */
package app.vpn;

import java.util.List;

public final class PendingSelector {
    public final String name;
    public final List path;
    public final int depth;

    public PendingSelector(int i, String str, List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
        this.path = list;
        this.depth = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingSelector)) {
            return false;
        }
        PendingSelector pendingSelector = (PendingSelector) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.name, pendingSelector.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.path, pendingSelector.path) && this.depth == pendingSelector.depth;
    }

    public final int hashCode() {
        // hash = (name.hashCode() * 31 + path.hashCode()) * 31 + depth; path must be non-null
        // here, although the constructor does not check it.
        return Integer.hashCode(this.depth) + ((this.path.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "PendingSelector(name=" + this.name + ", path=" + this.path + ", depth=" + this.depth + ")";
    }
}
