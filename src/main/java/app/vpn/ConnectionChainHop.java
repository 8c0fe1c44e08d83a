/*
 * Value object for one hop in a connection chain: a required slot mode and an optional profile
 * reference. Two hops are equal when they have the same mode constant and equal references. A null
 * reference is a valid value that hashes to 0.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final
class ConnectionChainHop
{
    public final
    ChainSlotMode mode;

    public final
    ConnectionChainProfileRef profileRef;

    public
    ConnectionChainHop(ChainSlotMode mode, ConnectionChainProfileRef profileRef)
    {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        // May be null; equals and hashCode both handle null here.
        this.profileRef = profileRef;
    }

    @Override // java.lang.Object
    public
    boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionChainHop)) {
            return false;
        }
        ConnectionChainHop other = (ConnectionChainHop) obj;
        if (this.mode != other.mode) {
            return false;
        }
        return Intrinsics.areEqual(this.profileRef, other.profileRef);
    }

    public
    int hashCode()
    {
        // Hash is 31 times the mode's hash plus the reference's hash, or plus 0 when there is no
        // reference.
        int modeHash = this.mode.hashCode() * 31;
        ConnectionChainProfileRef connectionChainProfileRef = this.profileRef;
        return modeHash + (connectionChainProfileRef == null ? 0 : connectionChainProfileRef.hashCode());
    }

    public
    String toString()
    {
        return "ConnectionChainHop(mode=" + this.mode + ", profileRef=" + this.profileRef + ")";
    }
}
