/*
 * Immutable bundle of a raw YAML text with its split-tunnel plan, LAN sharing settings, routing
 * mode, DNS settings and a selection map. Only rawYaml and splitTunnelPlan are checked for null on
 * construction. equals and hashCode call methods on every field, so the other four must also be
 * non-null whenever the document is compared or hashed.
 */
package app.vpn;

import java.util.Map;

public final class MihomoRuntimeDocument {
    public final String rawYaml;
    public final SplitTunnelRuntimePlan splitTunnelPlan;
    public final LanSharingSettings lanSharing;
    public final RoutingMode routingMode;
    public final DnsRuntimeSettings dns;
    /**
     * Declared as Object but assigned only from the constructor's Map parameter, so equals
     * compares it with Map equality.
     */
    public final Object selectedMap;

    public MihomoRuntimeDocument(String rawYaml, SplitTunnelRuntimePlan splitTunnelPlan, LanSharingSettings lanSharing, RoutingMode routingMode, DnsRuntimeSettings dns, Map selectedMap) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rawYaml, "rawYaml");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splitTunnelPlan, "splitTunnelPlan");
        this.rawYaml = rawYaml;
        this.splitTunnelPlan = splitTunnelPlan;
        this.lanSharing = lanSharing;
        this.routingMode = routingMode;
        this.dns = dns;
        this.selectedMap = selectedMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoRuntimeDocument)) {
            return false;
        }
        MihomoRuntimeDocument mihomoRuntimeDocument = (MihomoRuntimeDocument) obj;
        // Fields are compared in the same order hashCode combines them; rawYaml and
        // splitTunnelPlan use null-tolerant comparison, while the rest call equals directly.
        return kotlin.jvm.internal.Intrinsics.areEqual(rawYaml, mihomoRuntimeDocument.rawYaml) && kotlin.jvm.internal.Intrinsics.areEqual(splitTunnelPlan, mihomoRuntimeDocument.splitTunnelPlan) && lanSharing.equals(mihomoRuntimeDocument.lanSharing) && routingMode == mihomoRuntimeDocument.routingMode && dns.equals(mihomoRuntimeDocument.dns) && selectedMap.equals(mihomoRuntimeDocument.selectedMap);
    }

    @Override
    public final int hashCode() {
        return selectedMap.hashCode() + ((dns.hashCode() + ((routingMode.hashCode() + ((lanSharing.hashCode() + ((splitTunnelPlan.hashCode() + (rawYaml.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MihomoRuntimeDocument(rawYaml=" + rawYaml + ", splitTunnelPlan=" + splitTunnelPlan + ", lanSharing=" + lanSharing + ", routingMode=" + routingMode + ", dns=" + dns + ", selectedMap=" + selectedMap + ")";
    }
}
