package app.vpn;

import kotlin.jvm.internal.Intrinsics;

/** A chain slot setting from the slot row: its mode and, for Fixed, the server it pins. */
public final class ChainProbeSetting {
    public final ChainProbeMode mode;
    public final ConnectionChainProfileRef profileRef;

    public ChainProbeSetting(ChainProbeMode mode, ConnectionChainProfileRef profileRef) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        // profileRef may be null; resolveChainHop reads it only for a Fixed slot.
        this.profileRef = profileRef;
    }

    /** The hop stored in the chain settings. */
    public final ConnectionChainHop toHop() {
        // The hop stores the slot mode, not this probe mode.
        return new ConnectionChainHop(mode.slotMode, profileRef);
    }
}
