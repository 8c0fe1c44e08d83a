/*
 * Immutable candidate for a fastest-proxy pick: a proxy name with a measured delay in milliseconds
 * and an order value, compared and hashed over all three.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MihomoQuickFastestCandidate {
    public final int delayMs;
    public final String name;
    public final int order;

    /**
     * The constructor takes delayMs, order, name, while toString, hashCode and equals list name
     * first; two ints sit next to each other here, so swapping them compiles silently.
     */
    public MihomoQuickFastestCandidate(int delayMs, int order, String name) {
        this.name = name;
        this.delayMs = delayMs;
        this.order = order;
    }

    public String toString() {
        return "MihomoQuickFastestCandidate(name=" + this.name + ", delayMs=" + this.delayMs + ", order=" + this.order + ")";
    }

    public int hashCode() {
        return (((this.name.hashCode() * 31) + Integer.hashCode(this.delayMs)) * 31) + Integer.hashCode(this.order);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoQuickFastestCandidate)) {
            return false;
        }
        MihomoQuickFastestCandidate otherCandidate = (MihomoQuickFastestCandidate) other;
        return Intrinsics.areEqual(this.name, otherCandidate.name) && this.delayMs == otherCandidate.delayMs && this.order == otherCandidate.order;
    }
}
