/*
 * Immutable plan for a quick fastest-proxy test on one proxy group. It holds the group name, the
 * group's previous fixed choice and the candidates to try. ActionRunner reads groupName from this
 * plan when it selects the winning proxy.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final
class MihomoQuickFastestPlan
{
    public final
    String groupName;

    /**
     * May be null; the constructor checks only groupName.
     */
    public final
    String originalFixed;

    /**
     * Raw list with no null check; hashCode dereferences it directly.
     */
    public final
    List candidates;

    public
    MihomoQuickFastestPlan(String groupName, String originalFixed, List candidates)
    {
        Intrinsics.checkNotNullParameter(groupName, "groupName");
        this.groupName = groupName;
        this.originalFixed = originalFixed;
        this.candidates = candidates;
    }

    public final
    List getCandidates()
    {
        // Returns the stored list itself, so changes made through it show in this plan.
        return this.candidates;
    }

    @Override // java.lang.Object
    public
    boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoQuickFastestPlan)) {
            return false;
        }
        MihomoQuickFastestPlan other = (MihomoQuickFastestPlan) obj;
        return Intrinsics.areEqual(this.groupName, other.groupName) && Intrinsics.areEqual(this.originalFixed, other.originalFixed) && Intrinsics.areEqual(this.candidates, other.candidates);
    }

    public
    int hashCode()
    {
        return this.candidates.hashCode() + HashUtils.hashString(this.groupName.hashCode() * 31, 31, this.originalFixed);
    }

    public
    String toString()
    {
        return "MihomoQuickFastestPlan(groupName=" + this.groupName + ", originalFixed=" + this.originalFixed + ", candidates=" + this.candidates + ")";
    }
}
