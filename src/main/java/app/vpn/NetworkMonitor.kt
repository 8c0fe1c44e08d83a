package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.net.NetworkInterface

/**
 * Follows the device's default physical network (the app's own traffic stays outside the tunnel,
 * so its default network is the physical one). Every callback event makes it re-read the network;
 * [onDefaultNetwork] hears of each new candidate, once per change.
 */
class NetworkMonitor(
    context: Context,
    private val onDefaultNetwork: (DefaultNetworkCandidate) -> Any?,
) {
    /**
     * Null when the service is missing. start then never registers, and currentNetwork returns
     * null.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    private val callback = NetworkChangeCallback(this)
    private var registered = false
    /**
     * The last reported candidate. Equality with it decides whether an event counts as a change.
     */
    private var last: DefaultNetworkCandidate? = null

    /** Starts listening; the network in use now is the starting point, not a change. */
    @Synchronized
    fun start() {
        if (registered || connectivity == null) return
        // Seeded before registering, so the first event for the network already in use is not
        // reported.
        last = currentNetwork()?.let { candidateFor(it) }
        connectivity.registerDefaultNetworkCallback(callback)
        registered = true
    }

    @Synchronized
    fun stop() {
        if (!registered) return
        registered = false
        // Any exception from unregistering is dropped, so last is still cleared.
        runCatching { connectivity?.unregisterNetworkCallback(callback) }
        last = null
    }

    /** The physical network in use now, or null when the device has none. */
    fun currentNetwork(): Network? {
        val cm = connectivity ?: return null
        val active = cm.activeNetwork
        // An active VPN network, such as this app's own tunnel, is passed over. The first network
        // with internet and no VPN transport is used instead.
        if (active != null && !isVpn(cm, active)) return active
        @Suppress("DEPRECATION")
        return cm.allNetworks.firstOrNull { network ->
            val caps = cm.getNetworkCapabilities(network)
            caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }

    /** Called for every network event: re-reads the network and reports it when it changed. */
    fun onNetworkChanged() {
        // Read outside the lock because it queries the system; only the comparison and the update
        // are locked.
        val candidate = currentNetwork()?.let { candidateFor(it) }
        synchronized(this) {
            // Late events after stop are ignored, and a candidate equal to the last one is not
            // reported twice.
            if (!registered || candidate == last) return
            last = candidate
        }
        // A lost network is reported by the next network that appears.
        if (candidate != null) onDefaultNetwork(candidate)
    }

    private fun isVpn(cm: ConnectivityManager, network: Network): Boolean =
        cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

    private fun candidateFor(network: Network): DefaultNetworkCandidate {
        val cm = connectivity!!
        val caps = cm.getNetworkCapabilities(network)
        val link = cm.getLinkProperties(network)
        val name = link?.interfaceName ?: ""
        // Index 0 when the name is empty, or when the lookup fails or finds nothing.
        val index = if (name.isEmpty()) 0 else runCatching { NetworkInterface.getByName(name)?.index ?: 0 }.getOrDefault(0)
        val dns = ArrayList<String>()
        // Addresses without a textual host form are skipped.
        link?.dnsServers?.forEach { address -> address.hostAddress?.let { dns.add(it) } }
        fun has(capability: Int) = caps?.hasCapability(capability) == true
        fun transport(type: Int) = caps?.hasTransport(type) == true
        // Metered means the capabilities are known and lack NOT_METERED; unknown capabilities
        // count as unmetered. The arguments must stay in the constructor's order.
        return DefaultNetworkCandidate(
            name,
            index,
            has(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            transport(NetworkCapabilities.TRANSPORT_VPN),
            has(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            transport(NetworkCapabilities.TRANSPORT_WIFI),
            transport(NetworkCapabilities.TRANSPORT_ETHERNET),
            transport(NetworkCapabilities.TRANSPORT_CELLULAR),
            caps != null && !has(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
            cm.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED,
            link?.linkAddresses?.any { it.address is java.net.Inet6Address } == true,
            dns,
            network.networkHandle,
        )
    }
}
