package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException

// The connection chain on connect: the servers a slot may take, the server it resolves to,
// and the runtime YAML in which each hop dials through the one before it.

private fun loadYaml(text: String): Map<*, *>? =
    org.yaml.snakeyaml.Yaml(org.yaml.snakeyaml.constructor.SafeConstructor(org.yaml.snakeyaml.LoaderOptions())).load<Any?>(text) as? Map<*, *>

/**
 * The proxy entry [proxy] as a block; its lines are the entry's YAML text without the name and the
 * dialer-proxy, which a chain hop sets anew.
 */
fun proxyBlock(proxy: Map<*, *>): MihomoProxyBlock {
    // A missing key gives an empty string, not null, for the block's text fields.
    fun text(key: String) = proxy[key]?.toString().orEmpty()
    // name and dialer-proxy are left out because chainYaml writes both again for each hop.
    val lines = proxy.entries.filter { it.key != "name" && it.key != "dialer-proxy" }.map { app.vpn.core.NetworkLambda(27).invoke(it) as String }
    // udp flags count only for a YAML boolean true; the string "true" gives false.
    return MihomoProxyBlock(
        text("name"), text("type"), text("server"), text("network"), text("transport"), text("proto"),
        proxy["udp"] == true, proxy["udp-over-stream"] == true, proxy["dialer-proxy"]?.toString(), lines,
    )
}

/** The servers of [source] as chain candidates, ranked in the subscription's order. */
fun chainCandidates(source: ConnectionChainSource): List<ConnectionChainCandidate> {
    // No document, no proxies key or a non-list value gives no candidates.
    val proxies = loadYaml(source.snapshot.rawConfig)?.get("proxies") as? List<*> ?: return emptyList()
    // Entries lacking name, type or server are dropped before ranking, so proxies [a, broken, b]
    // rank a 0 and b 1.
    return proxies.filterIsInstance<Map<*, *>>().filter { it["name"] != null && it["type"] != null && it["server"] != null }
        .mapIndexed { rank, proxy ->
            @Suppress("UNCHECKED_CAST")
            val profile = SubscriptionParser.profile(proxy as Map<String, Any?>)
            ConnectionChainCandidate(source.subscriptionId, source.subscriptionName, profile, listOf(proxyBlock(proxy)), rank)
        }
}

/**
 * The server that chain slot [hop] takes: a Fixed slot its pinned server in [sources]; an Automatic
 * one the server a connect of [subscriptionId] takes, as the location and the server choice make
 * it: the chosen server among the location's servers, else the first of them.
 */
fun WhiteDnsVpnService.resolveChainHop(hop: ConnectionChainHop, sources: Map<String, ConnectionChainSource>, subscriptionId: String): ConnectionChainCandidate {
    val ref = hop.profileRef
    // A Fixed slot without a reference falls through to the automatic choice.
    if (hop.mode == ChainSlotMode.Fixed && ref != null) {
        // The pinned server is matched by fingerprint; an unknown subscription or a missing server
        // throws.
        return sources[ref.subscriptionId]?.let { chainCandidates(it) }?.firstOrNull { it.profile.fingerprint == ref.fingerprint }
            ?: throw IOException("The chain's server ${ref.fingerprint} is not in subscription ${ref.subscriptionId}")
    }
    // An unknown subscription gives no candidates and ends in the exception below.
    val candidates = sources[subscriptionId]?.let { chainCandidates(it) }.orEmpty()
    val code = SettingsStore(this as android.content.ContextWrapper, 0).getCountryCode()
    // Servers are narrowed by the saved country code, named in the first configured locale.
    val located = filterByLocation(candidates.map { it.profile }, code, resources.configuration.locales.get(0)).profiles
    // The subscription's stored choice among the located servers wins; otherwise the first located
    // server is taken.
    val chosen = SettingsStore(this as android.content.ContextWrapper, 6).findSubscriptionProfile(subscriptionId, located) ?: located.firstOrNull()
    // Candidates are matched by profile equality; with no located server chosen is null and this
    // throws.
    return candidates.firstOrNull { it.profile == chosen } ?: throw IOException("Subscription $subscriptionId has no server for the chain")
}

/**
 * The runtime YAML of a chain: [rawYaml] with the proxies of [hops] added under their runtime
 * names, each dialing through the one before it (dialer-proxy), and the last one first in every
 * root selector group (a select group that no other group lists), so that traffic leaves through
 * the chain.
 */
fun chainYaml(rawYaml: String, hops: List<ResolvedConnectionHop>): String {
    // A document whose root is not a mapping throws.
    val root = loadYaml(rawYaml) ?: throw IOException("The subscription is not a YAML document")
    val quote = app.vpn.core.NetworkLambda(23)
    val added = ArrayList<String>()
    // The first hop gets no dialer-proxy; each later hop dials through the one before. Example:
    // hops A, B give B with dialer-proxy A.
    var previous: String? = null
    for (proxy in hops.flatMap { it.proxies.filterIsInstance<ResolvedConnectionProxy>() }) {
        val head = listOfNotNull("name: " + quote.invoke(proxy.runtimeName), previous?.let { "dialer-proxy: " + quote.invoke(it) })
        // Each added proxy is a one-line flow mapping.
        added.add((head + proxy.block.lines).joinToString(", ", "{", "}"))
        previous = proxy.runtimeName
    }
    // Group entries that are not mappings are left out of the rewritten list.
    val groups = (root["proxy-groups"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
    // A select group named by no group is a root selector.
    val listed = groups.flatMap { (it["proxies"] as? List<*>).orEmpty() }.mapTo(HashSet()) { it.toString() }
    // Top-level keys keep their document order, and added proxies follow the subscription's own.
    // After the loop previous is the last hop's runtime name, the chain's exit.
    return root.entries.joinToString("\n", postfix = "\n") { top ->
        when (top.key) {
            "proxies" -> "proxies: " + ((top.value as? List<*>).orEmpty().map { vpn.YamlWriter.formatValue(it) } + added).joinToString(", ", "[", "]")
            "proxy-groups" -> "proxy-groups: " + vpn.YamlWriter.formatValue(groups.map { group ->
                if (group["type"] != "select" || group["name"].toString() in listed) group
                else LinkedHashMap<Any?, Any?>(group).apply { put("proxies", listOf(previous) + (group["proxies"] as? List<*>).orEmpty()) }
            })
            else -> app.vpn.core.NetworkLambda(27).invoke(top) as String
        }
    }
}
