/*
 * Describes a block as an immutable value: a start index, an exclusive end index, an optional name
 * and an inline flag. Equality and hashing cover all four fields, and a null name is allowed. The
 * constructor does not check that start is at most endExclusive.
 */
package app.vpn;

import util.IntHashUtils;

public final class GroupBlock {
    public final int start;
    public final int endExclusive;
    public final String name;
    public final boolean inline;

    public GroupBlock(int start, int endExclusive, String name, boolean inline) {
        this.start = start;
        this.endExclusive = endExclusive;
        this.name = name;
        this.inline = inline;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupBlock)) {
            return false;
        }
        GroupBlock other = (GroupBlock) o;
        int otherStart = other.start;
        if (this.start != otherStart) {
            return false;
        }
        if (endExclusive != other.endExclusive) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        // The ints and the flag are compared with ==, and the name null-safely, so two unnamed
        // blocks with the same bounds and flag are equal.
        return inline == other.inline;
    }

    @Override
    public final int hashCode() {
        // Starts from start times 31 and folds in endExclusive. A null name then adds 0 before the
        // times-31 step, and the result ends with Boolean.hashCode of inline, which is 1231 or
        // 1237.
        int hash = Integer.hashCode(start) * 31;
        int hash1 = IntHashUtils.hashInt(endExclusive, hash, 31);
        String name = this.name;
        int hash2 = (hash1 + (name == null ? 0 : name.hashCode())) * 31;
        return Boolean.hashCode(inline) + hash2;
    }

    @Override
    public final String toString() {
        // Prints all four fields; a null name prints as "null".
        return "GroupBlock(start=" + start + ", endExclusive=" + endExclusive + ", name=" + name + ", inline=" + inline + ")";
    }
}
