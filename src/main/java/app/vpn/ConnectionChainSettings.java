/*
 * Holds the three chain slots (before, base, after) plus a flag that turns chaining on, and keeps
 * them in a consistent shape. withSlot and withProbe replace one slot through copy and then pass
 * the result through normalized, which rewrites each hop with normalize: the outer slots may be
 * Off, while the base slot never stays Off. hasMultipleActiveHops, also reachable as hasChain,
 * reports whether chaining is on and at least two slots are not Off.
 */
package app.vpn;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ConnectionChainSettings {
    public final boolean enabled;
    public final ConnectionChainHop before;
    public final ConnectionChainHop base;
    public final ConnectionChainHop after;

    /**
     * Defaults: chaining off, outer slots Off and the base slot Automatic, a shape that normalized
     * leaves unchanged.
     */
    public ConnectionChainSettings() {
        this(false, new ConnectionChainHop(ChainSlotMode.Off, null), new ConnectionChainHop(ChainSlotMode.Automatic, null), new ConnectionChainHop(ChainSlotMode.Off, null));
    }

    public ConnectionChainSettings(boolean enabled, ConnectionChainHop before, ConnectionChainHop base, ConnectionChainHop after) {
        Intrinsics.checkNotNullParameter(before, "before");
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(after, "after");
        this.enabled = enabled;
        this.before = before;
        this.base = base;
        this.after = after;
    }

    /**
     * Each set bit of i2 takes that field from settings instead of the argument: bit 1 enabled, 2
     * before, 4 base, 8 after. For example a mask of 11 keeps enabled, before and after and uses
     * connectionChainHop2 as the new base.
     */
    public static ConnectionChainSettings copy(ConnectionChainSettings settings, boolean z2, ConnectionChainHop connectionChainHop, ConnectionChainHop connectionChainHop2, ConnectionChainHop connectionChainHop3, int i2) {
        if ((i2 & 1) != 0) {
            z2 = settings.enabled;
        }
        if ((i2 & 2) != 0) {
            connectionChainHop = settings.before;
        }
        if ((i2 & 4) != 0) {
            connectionChainHop2 = settings.base;
        }
        if ((i2 & 8) != 0) {
            connectionChainHop3 = settings.after;
        }
        Intrinsics.checkNotNullParameter(connectionChainHop, "before");
        Intrinsics.checkNotNullParameter(connectionChainHop2, "base");
        Intrinsics.checkNotNullParameter(connectionChainHop3, "after");
        return new ConnectionChainSettings(z2, connectionChainHop, connectionChainHop2, connectionChainHop3);
    }

    /**
     * z2 says whether the slot may be Off. A non-Fixed hop keeps its mode but loses any
     * profileRef, except that Off becomes Automatic when z2 is false. A Fixed hop is returned
     * unchanged only with a profileRef whose subscriptionId and fingerprint are both non-blank;
     * otherwise it falls back to Off when z2 is true and to Automatic when false.
     */
    public static ConnectionChainHop normalize(ConnectionChainHop connectionChainHop, boolean z2) {
        ChainSlotMode chainSlotMode = connectionChainHop.mode;
        if (chainSlotMode != ChainSlotMode.Fixed) {
            if (chainSlotMode != ChainSlotMode.Off || z2) {
                Intrinsics.checkNotNullParameter(chainSlotMode, "mode");
                return new ConnectionChainHop(chainSlotMode, null);
            }
            return new ConnectionChainHop(ChainSlotMode.Automatic, null);
        }
        ConnectionChainProfileRef connectionChainProfileRef = connectionChainHop.profileRef;
        if (connectionChainProfileRef != null && !StringsKt.isBlank(connectionChainProfileRef.subscriptionId) && !StringsKt.isBlank(connectionChainProfileRef.fingerprint)) {
            return connectionChainHop;
        }
        return z2 ? new ConnectionChainHop(ChainSlotMode.Off, null) : new ConnectionChainHop(ChainSlotMode.Automatic, null);
    }

    /**
     * Maps the slot's ordinal to a field: 0 before, 1 base, 2 after; any other ordinal throws
     * NoWhenBranchMatchedException.
     */
    public final ConnectionChainHop slotOf(ChainPosition slot) {
        Intrinsics.checkNotNullParameter(slot, "slot");
        int ordinal = slot.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                return after;
            }
            return base;
        }
        return before;
    }

    /**
     * Counts slots whose mode is not Off; for example before Off, base Automatic and after Fixed
     * gives 2, so the result is true. When enabled is false the slots are not examined and the
     * result is false.
     */
    public final boolean hasMultipleActiveHops() {
        boolean result = false;
        if (enabled) {
            List hops = CollectionsKt.listOf(new ConnectionChainHop[]{before, base, after});
            int activeCount;
            if (hops.isEmpty()) {
                activeCount = 0;
            } else {
                Iterator iterator = hops.iterator();
                activeCount = 0;
                while (iterator.hasNext()) {
                    if (((ConnectionChainHop) iterator.next()).mode != ChainSlotMode.Off && ++activeCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            if (activeCount > 1) {
                result = true;
            }
        }
        return result;
    }

    public final ConnectionChainSettings normalized() {
        // Mask 1 keeps enabled from this, so only the hops are rewritten: before and after may
        // stay Off, base may not.
        return copy(this, false, normalize(before, true), normalize(base, false), normalize(after, true), 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionChainSettings)) {
            return false;
        }
        ConnectionChainSettings connectionChainSettings = (ConnectionChainSettings) obj;
        return enabled == connectionChainSettings.enabled && Intrinsics.areEqual(before, connectionChainSettings.before) && Intrinsics.areEqual(base, connectionChainSettings.base) && Intrinsics.areEqual(after, connectionChainSettings.after);
    }

    /** The settings with [slot] set as the slot row chose ([probe]); normalized like withSlot. */
    public final ConnectionChainSettings withProbe(ChainPosition slot, ChainProbeSetting probe) {
        Intrinsics.checkNotNullParameter(probe, "probe");
        return withSlot(slot, probe.toHop());
    }

    /** True when chaining is on and traffic passes more than one hop. */
    public final boolean hasChain() {
        return hasMultipleActiveHops();
    }

    public final ConnectionChainSettings withSlot(ChainPosition slot, ConnectionChainHop value) {
        Intrinsics.checkNotNullParameter(slot, "slot");
        int ordinal = slot.ordinal();
        ConnectionChainSettings settings;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                // Mask 7 takes enabled, before and base from this and value as the new after;
                // masks 11 and 13 do the same for base and before.
                settings = copy(this, false, null, null, value, 7);
            } else {
                settings = copy(this, false, null, value, null, 11);
            }
        } else {
            settings = copy(this, false, value, null, null, 13);
        }
        // Normalizing after the replacement means a Fixed hop without a complete profileRef, or
        // Off in the base slot, is rewritten before the settings are returned.
        return settings.normalized();
    }

    @Override
    public final int hashCode() {
        return after.hashCode() + ((base.hashCode() + ((before.hashCode() + (Boolean.hashCode(enabled) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConnectionChainSettings(enabled=" + enabled + ", before=" + before + ", base=" + base + ", after=" + after + ")";
    }
}
