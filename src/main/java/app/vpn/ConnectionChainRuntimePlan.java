/*
 * Immutable pairing of a list of chain hops with the raw YAML text they belong to. Only rawYaml is
 * checked for null on construction; equals and hashCode compare the hops list element by element
 * and then the YAML text.
 */
package app.vpn;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionChainRuntimePlan {
    /**
     * Element type is not fixed by the declaration; equality relies on the elements' own equals.
     */
    public final ArrayList hops;
    public final String rawYaml;

    public ConnectionChainRuntimePlan(String rawYaml, ArrayList hops) {
        Intrinsics.checkNotNullParameter(rawYaml, "rawYaml");
        this.hops = hops;
        this.rawYaml = rawYaml;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionChainRuntimePlan)) {
            return false;
        }
        ConnectionChainRuntimePlan connectionChainRuntimePlan = (ConnectionChainRuntimePlan) other;
        return hops.equals(connectionChainRuntimePlan.hops) && Intrinsics.areEqual(rawYaml, connectionChainRuntimePlan.rawYaml);
    }

    @Override
    public final int hashCode() {
        return rawYaml.hashCode() + (hops.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ConnectionChainRuntimePlan(hops=");
        sb.append(hops);
        sb.append(", rawYaml=");
        return util.IntHashUtils.concat(sb, rawYaml, ")");
    }
}
