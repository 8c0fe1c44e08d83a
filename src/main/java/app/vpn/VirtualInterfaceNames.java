/*
 * Holds a fixed, ordered list of network interface name prefixes such as wlan, eth and usb.
 */
package app.vpn;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VirtualInterfaceNames {
    public static final List<String> virtualInterfacePrefixes = CollectionsKt.listOf("wlan", "ap", "softap", "swlan", "eth", "rndis", "usb", "bt-pan", "bnep");
}
