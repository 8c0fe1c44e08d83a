/*
 * Fixed, ordered list of fourteen preference key strings; both fields refer to the same list
 * object.
 */
package app.vpn;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class WhiteDnsPrefKeys {
   public static final List keys = CollectionsKt.listOf(new String[]{"white_dns_language", "white_dns_theme", "white_dns_connection_location", "white_dns_split_tunnel", "white_dns_fronting_ip", "white_dns_tls_integrity", "white_dns_connection_options", "white_dns_routing", "white_dns_privacy", "white_dns_connection_mode", "white_dns_lan_sharing", "white_dns_connection_selection", "white_dns_connection_test", "white_dns_connection_chain"});

   /** The same list under the name the settings reset reads. */
   public static final List PREFERENCE_NAMES = keys;
}
