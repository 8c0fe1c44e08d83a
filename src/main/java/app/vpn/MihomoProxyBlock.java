/*
 * One proxy entry with its type, server, network, transport, proto and UDP flags, plus an optional
 * dialerProxy and its lines. The two validity methods lowercase type, network and proto and test
 * them against the four fixed name sets at the bottom to decide whether the entry can carry UDP
 * traffic. Equality and hashing cover all ten fields.
 */
package app.vpn;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MihomoProxyBlock {
    public final String name;
    public final String type;
    public final String server;
    public final String network;
    public final String transport;
    public final String proto;
    public final boolean udpEnabled;
    public final boolean udpOverStream;
    /**
     * May be null; hashCode maps null to 0 and equals compares it null-safely.
     */
    public final String dialerProxy;
    public final List<String> lines;

    public MihomoProxyBlock(String name, String type, String server, String network, String transport,
                            String proto, boolean udpEnabled, boolean udpOverStream,
                            String dialerProxy, List<String> lines) {
        this.name = name;
        this.type = type;
        this.server = server;
        this.network = network;
        this.transport = transport;
        this.proto = proto;
        this.udpEnabled = udpEnabled;
        this.udpOverStream = udpOverStream;
        this.dialerProxy = dialerProxy;
        this.lines = lines;
    }

    /**
     * False only when UDP is off and the lowercased type is not in udpRequiredTypes. Examples:
     * type "vmess" with udpEnabled false gives false; "TUIC" with udpEnabled false gives true
     * because "tuic" is in the set; any type with udpEnabled true gives true.
     */
    public final boolean isTypeValid() {
        if (!udpEnabled && !udpRequiredTypes.contains(type.toLowerCase(Locale.US))) {
            return false;
        }
        return true;
    }

    public final boolean isNetworkValid() {
        String lowercaseType3 = type.toLowerCase(Locale.US);
        // OpenVPN is judged only by proto: any proto whose lowercased form contains "tcp", such as
        // "TCP-client", gives false, and everything else gives true.
        if (lowercaseType3.equals("openvpn")) {
            String lowercaseNetwork2 = proto.toLowerCase(Locale.US);
            // The false argument turns off case-insensitive matching, which is not needed here
            // because proto was lowercased just above.
            if (StringsKt.contains(lowercaseNetwork2, "tcp", false)) {
                return false;
            }
        } else if (!lowercaseType3.equals("masque")) {
            // Any one of these passes at once: a UDP tunnel type like "hysteria2", a network like
            // "quic" or "kcp", or transport "udp" in any case.
            if (!udpTunnelTypes.contains(type.toLowerCase(Locale.US)) && !udpNetworks.contains(network.toLowerCase(Locale.US)) && !transport.equalsIgnoreCase("udp")) {
                // Otherwise UDP must be on and not tunnelled over the stream, and the type must be
                // a stream type. Example: type "ss", network "tcp", udpEnabled true, udpOverStream
                // false gives true; the same fields with type "vmess" give false.
                if (!udpEnabled || udpOverStream) {
                    return false;
                }
                if (!streamTypes.contains(type.toLowerCase(Locale.US))) {
                    return false;
                }
            }
        } else if (network.equalsIgnoreCase("h2")) {
            return false;
        }
        return true;
    }

    public String toString() {
        return "MihomoProxyBlock(name=" + name + ", type=" + type + ", server=" + server
                + ", network=" + network + ", transport=" + transport + ", proto=" + proto
                + ", udpEnabled=" + udpEnabled + ", udpOverStream=" + udpOverStream
                + ", dialerProxy=" + dialerProxy + ", lines=" + lines + ")";
    }

    public int hashCode() {
        // Each hashString or hashBoolean step adds one field's hash and multiplies by 31, starting
        // from name times 31, so this is the usual 31-based combination in field order, with a
        // null dialerProxy counting as 0.
        return ((HashUtils.hashBoolean(HashUtils.hashBoolean(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(this.name.hashCode() * 31, 31, this.type), 31, this.server), 31, this.network), 31, this.transport), 31, this.proto), 31, this.udpEnabled), 31, this.udpOverStream) + (this.dialerProxy == null ? 0 : this.dialerProxy.hashCode())) * 31) + this.lines.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoProxyBlock)) {
            return false;
        }
        MihomoProxyBlock otherBlock = (MihomoProxyBlock) other;
        return Intrinsics.areEqual(this.name, otherBlock.name) && Intrinsics.areEqual(this.type, otherBlock.type) && Intrinsics.areEqual(this.server, otherBlock.server) && Intrinsics.areEqual(this.network, otherBlock.network) && Intrinsics.areEqual(this.transport, otherBlock.transport) && Intrinsics.areEqual(this.proto, otherBlock.proto) && this.udpEnabled == otherBlock.udpEnabled && this.udpOverStream == otherBlock.udpOverStream && Intrinsics.areEqual(this.dialerProxy, otherBlock.dialerProxy) && Intrinsics.areEqual(this.lines, otherBlock.lines);
    }

    /**
     * All four sets hold lowercase names only, because every lookup lowercases its value with
     * Locale.US first; a new entry with capitals would never match.
     */
    public static final Set<String> udpTunnelTypes = SetsKt.setOf("wireguard", "hysteria", "hysteria2", "hy2", "tuic", "juicity", "shadowquic");
    public static final Set<String> udpNetworks = SetsKt.setOf("quic", "h3", "kcp", "mkcp");
    public static final Set<String> streamTypes = SetsKt.setOf("ss", "shadowsocks", "ssr", "shadowsocksr", "socks5", "gost-relay");
    public static final Set<String> udpRequiredTypes = SetsKt.setOf("hysteria", "hysteria2", "hy2", "tuic", "shadowquic", "openvpn");
}
