/*
 * Fixed addresses for the VPN interface and its DNS servers, plus comma-joined string forms of
 * them.
 */
package app.vpn;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public abstract class VpnNetworkConfig {
   public static final List defaultRoutes = CollectionsKt.listOf(new String[]{"0.0.0.0", "::"});
   public static final List dnsServers = CollectionsKt.listOf(new String[]{"172.19.0.2", "fdfe:dcba:9876::2"});
   public static final String dnsServerList;
   public static final List vpnAddressRanges;
   public static final String vpnAddressList;

   static {
      Integer ipv4Prefix = 30;
      Integer ipv6Prefix = 126;
      vpnAddressRanges = CollectionsKt.listOf(new Pair[]{new Pair("172.19.0.1", ipv4Prefix), new Pair("fdfe:dcba:9876::1", ipv6Prefix)});
      vpnAddressList = CollectionsKt.joinToString(vpnAddressRanges, ",", "", "", -1, "...", pair -> ((Pair) pair).getFirst() + "/" + ((Pair) pair).getSecond());
      dnsServerList = CollectionsKt.joinToString(dnsServers, ",", "", "", -1, "...", null);
   }
}
