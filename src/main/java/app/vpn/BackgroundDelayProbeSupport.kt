package app.vpn

// What the background delay probe (ProxyDelayProbe) reads beside the service.

/**
 * The group that the background delay probe measures: the root selector [name] of the running
 * connection [profile] (its runtime paths) with [size] members, the node in use ([proxy]; a group
 * entry when it is no profile of the subscription), the last known delay, and the endpoint the
 * connection goes through ([fronting] when that is a fronting IP).
 */
class ProxyGroup(
    val name: String,
    val size: Int,
    val profile: MihomoRuntimePaths,
    val proxy: ConnectionProfile,
    val delayMs: Long,
    val fronting: Boolean,
    val endpoint: CleanIpResult,
)

/** A profile's id is its fingerprint (as the config picker keeps it). */
val ConnectionProfile.id: String get() = fingerprint

/** The endpoint's address. */
val CleanIpResult.host: String get() = ip

/** The same endpoint measured again: [delayMs] as its latency, checked at [checkedAtMs]. */
fun CleanIpResult.copy(delayMs: Long, checkedAtMs: Long): CleanIpResult = CleanIpResult.copy(this, port, delayMs, checkedAtMs, 2)

/** The fronting IPs entered on the settings page. */
fun SettingsStore.preferredIps(): List<String> = getFrontingIpList().filterIsInstance<String>()

/** Keeps [endpoint] among the clean-IP results of its port. */
fun SettingsStore.remember(endpoint: CleanIpResult) = SettingsStore.saveCleanIpResult(this, endpoint)

/** The entered fronting IP that [host] (on [port]) is, or null when it is none of [preferred]. */
fun findPreferredIp(port: Int, host: String, preferred: List<String>): String? =
    preferred.firstOrNull { it == host || it == "$host:$port" }

/** Endpoints in the stored form of the clean-IP results. */
fun encodeEndpoints(endpoints: List<CleanIpResult>): String = UiHelpers.serializeCleanIpResults(endpoints)
