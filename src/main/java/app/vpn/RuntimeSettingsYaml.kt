package app.vpn

import android.content.Context
import android.content.ContextWrapper
import java.net.Inet4Address
import app.vpn.core.NetworkLambda
import java.net.NetworkInterface

/**
 * The lines of the runtime config that come from the settings screen: the listeners (LAN sharing
 * with its password), the routing mode, and the DNS servers (automatic, DoH or DoT). Read afresh
 * on every connect, so a changed setting reaches the core with the next connection.
 */
object RuntimeSettingsYaml {
    const val DEFAULT_DOH_URL = "https://1.1.1.1/dns-query"

    /**
     * SettingsStore takes a ContextWrapper, so a plain Context is wrapped.
     */
    private fun wrapper(context: Context): ContextWrapper = context as? ContextWrapper ?: ContextWrapper(context)

    @JvmStatic
    fun dnsSettings(context: Context): DnsRuntimeSettings = SettingsStore(wrapper(context), 8).getDnsRuntimeSettings()

    @JvmStatic
    fun routingMode(context: Context): RoutingMode = SettingsStore(wrapper(context), 13).getSourceMode()

    @JvmStatic
    fun lanSharing(context: Context): LanSharingSettings = SettingsStore(wrapper(context), 10).getPasswordLock()

    /** allow-lan and bind-address; with LAN sharing on, also the user and password when required. */
    @JvmStatic
    fun listenerLines(context: Context): String {
        val lan = lanSharing(context)
        // With LAN sharing off, only loopback listens and no credentials are written.
        if (!lan.enabled) return "allow-lan: false\nbind-address: 127.0.0.1\n"
        val out = StringBuilder("allow-lan: true\nbind-address: '*'\n")
        if (lan.passwordRequired) {
            // Username and password go in together as one quoted "user:password" list item.
            out.append("authentication:\n  - ").append(quote(lan.username + ":" + lan.password)).append('\n')
            // The device itself keeps using the proxy without the password.
            out.append("skip-auth-prefixes:\n  - 127.0.0.1/8\n  - ::1/128\n")
        }
        return out.toString()
    }

    /** "mode: rule" keeps the subscription's rules; "mode: global" sends everything through the proxy. */
    @JvmStatic
    fun modeLine(context: Context): String =
        "mode: " + (if (routingMode(context) == RoutingMode.Global) "global" else "rule") + "\n"

    /** The nameserver entries (indented list items) for the stored DNS mode. */
    @JvmStatic
    fun nameserverLines(context: Context): String {
        val dns = dnsSettings(context)
        // Any mode other than DoH or DoT, automatic included, uses DEFAULT_DOH_URL.
        val server = when (dns.mode) {
            DnsMode.DoH -> dns.dohUrl
            DnsMode.DoT -> dns.dotEndpoint
            else -> DEFAULT_DOH_URL
        }
        // Exactly one server is written, indented as a list item nested two levels deep.
        return "    - " + quote(server) + "\n"
    }

    /**
     * The device's private IPv4 address on the local network, or null when it has none: an
     * interface that is up and of a LAN kind (wlan, eth, usb ...; NetworkLambda 14 and 15), its
     * IPv4 addresses that are not loopback or link-local (16, 17), the first private one (18).
     */
    @JvmStatic
    fun lanAddress(): String? = runCatching {
        // Any exception from listing interfaces gives null instead of failing the connect. The
        // interfaces' listed order decides which private address wins.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().asSequence()
            .filter { NetworkLambda(14).invoke(it) as Boolean && NetworkLambda(15).invoke(it) as Boolean }
            .flatMap { NetworkLambda(16).invoke(it) as Sequence<*> }
            .filterIsInstance<Inet4Address>()
            .filterNot { NetworkLambda(17).invoke(it) as Boolean }
            .mapNotNull { it.hostAddress }
            .firstOrNull { NetworkLambda(18).invoke(it) as Boolean }
    }.getOrNull()

    private fun quote(text: String): String = NetworkLambda(23).invoke(text) as String
}
