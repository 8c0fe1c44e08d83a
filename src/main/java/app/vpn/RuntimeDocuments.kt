package app.vpn

// The runtime document and the runtime of a connection test's core (ProxyConnectFlow), built with the names its
// Kotlin caller gives; the Java classes take the same values in the same order.

/** A runtime document without selections; a test core's config leaves physical direct interfaces off. */
@Suppress("UNUSED_PARAMETER")
fun MihomoRuntimeDocument(
    rawYaml: String,
    splitTunnelRuntimePlan: SplitTunnelRuntimePlan,
    lanSharingSettings: LanSharingSettings,
    sourceMode: RoutingMode,
    dnsRuntimeSettings: DnsRuntimeSettings,
    physicalDirectInterfaces: Set<String>,
): MihomoRuntimeDocument =
    MihomoRuntimeDocument(rawYaml, splitTunnelRuntimePlan, lanSharingSettings, sourceMode, dnsRuntimeSettings, emptyMap<String, String>())

/** A split-tunnel plan: the mode, then the direct packages, uids and targets and the bypass targets. */
fun SplitTunnelRuntimePlan(
    mode: SplitTunnelMode,
    directAppPackages: List<String>,
    directAppUids: List<Int>,
    directTargets: List<String>,
    bypassTargets: List<String>,
): SplitTunnelRuntimePlan = SplitTunnelRuntimePlan(mode, directAppPackages as List<*>, directAppUids as List<*>, directTargets as List<*>, bypassTargets as List<*>)

/** LAN sharing with its defaults: off, a password required, no password yet. */
fun LanSharingSettings(): LanSharingSettings = LanSharingSettings(false, false, "", 1 or 2 or 8)

/** The DNS settings: routing mode, DoH address, DoT endpoint. */
fun DnsRuntimeSettings(routingMode: DnsMode, dohUrl: CharSequence?, dotEndpoint: CharSequence): DnsRuntimeSettings =
    DnsRuntimeSettings(routingMode, dohUrl?.toString(), dotEndpoint.toString())

/**
 * Calling through the alias reaches the class constructor rather than the same-named builder
 * below. The builder copies profiles into a List before passing them on.
 */
private typealias TestRuntime = ConnectionTestRuntime

/** A connection test's runtime on the core of [subscriptionId], serving [profiles]. */
fun ConnectionTestRuntime(
    subscriptionId: String,
    controller: ProxyController,
    profiles: Collection<*>,
    temporaryCore: Boolean,
): ConnectionTestRuntime = TestRuntime(subscriptionId, controller, profiles.toList(), temporaryCore)
