package app.vpn

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import com.whitedns.vpn.WhiteDnsVpnService
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Live switch, quick speed and connection-test support of the service (the "servers" jobs).

/** The service's connected state as the switch job names it. */
object VpnState {
    val Connected: ConnectionState2 get() = StartedState.started
}

/** One selector group and the member chosen in it. */
typealias SelectorChoice = MihomoGroupSelection

/** URLs a switched-to proxy is checked against before falling back to a health wait. */
object DelayTargets {
    @JvmField
    val fallbackDelays: List<String> = listOf(
        "https://www.gstatic.com/generate_204",
        "https://cp.cloudflare.com/generate_204",
    )
}

/** What the service knows about the active proxy: address, last delay, loss and when it was measured. */
data class ConnectionStats(val host: String, val port: Int, val delayMs: Long, val loss: Double, val measuredAt: Long)

/** A selected profile with its measured delay, as the scan state keeps it. */
data class CleanIp(val profile: ConnectionProfile, val delayMs: Int, val selectedAt: Long)

/** The proxy name of a profile in the core's config is its tag. */
val ConnectionProfile.proxyName: String get() = tag

/** The server address of a profile. */
val ConnectionProfile.host: String get() = server

/** The group a quick-speed plan switches. */
val MihomoQuickFastestPlan.name: String get() = groupName

fun JSONObject.child(key: String): JSONObject? = optJSONObject(key)

/**
 * JSON null is treated like a missing key. opt alone would return JSONObject.NULL.
 */
fun JSONObject.value(key: String): Any? = if (isNull(key)) null else opt(key)

/** Prefs "white_dns_scan_state": the last selected profile and endpoints. */
class ScanStateStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("white_dns_scan_state", Context.MODE_PRIVATE)

    /** Records [selection] as the last profile, in the shape SettingsStore.saveLastProfile writes. */
    fun write(selection: CleanIp) {
        val profile = selection.profile
        val json = JSONObject()
            .put("tag", profile.tag)
            .put("type", profile.type)
            .put("server", profile.server)
            .put("port", profile.port)
            .put("validationHost", profile.validationHost)
            .put("fingerprint", profile.fingerprint)
            .put("delayMs", selection.delayMs)
            .put("selectedAt", selection.selectedAt)
        prefs.edit().putString("last_profile", json.toString()).apply()
    }
}

/** Prefs "white_dns_connection_selection": the chosen profile of each subscription. */
class ConnectionSelectionStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("white_dns_connection_selection", Context.MODE_PRIVATE)

    fun save(subscriptionId: String, profile: ConnectionProfile) {
        // One entry per subscription under "profile:<id>"; a later save overwrites it.
        prefs.edit().putString("profile:$subscriptionId", profile.fingerprint).apply()
    }
}

/** Prefs "white_dns_connection_test": timeout, concurrency, speed-test size and download URL. */
class ConnectionTestSettingsStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("white_dns_connection_test", Context.MODE_PRIVATE)

    /**
     * Out-of-range stored values read as the nearest bound, e.g. timeout 45 reads as 30 and
     * concurrency 0 as 1.
     */
    fun getTestSettings(): ConnectionTestSettings = ConnectionTestSettings(
        prefs.getInt("timeout_seconds", 15).coerceIn(1, 30),
        prefs.getInt("concurrency", 10).coerceIn(1, 100),
        prefs.getInt("speed_test_megabytes", 1).coerceIn(1, 100),
    )

    fun current(): ConnectionTestSettings = getTestSettings()

    /** The download URL template of speed tests; %d is replaced by the byte count. */
    fun speedTestUrl(): String = prefs.getString(KEY_SPEED_TEST_URL, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SPEED_TEST_URL

    companion object {
        const val KEY_SPEED_TEST_URL = "speed_test_url"
        const val DEFAULT_SPEED_TEST_URL = "https://speed.cloudflare.com/__down?bytes=%d"
    }
}

/** Selects a quick-speed candidate in the plan's group. */
class ConnectionSwitchHelper(
    private val store: ProxyController,
    private val planSlot: Ref.ObjectRef<Any?>,
    private val candidate: MihomoQuickFastestCandidate,
) {
    fun run() {
        ActionRunner(store, planSlot, candidate, 4).invoke()
    }
}

/** Reads the core's proxies after a quick-speed switch. */
class ConnectionSwitchStep(private val store: ProxyController) {
    fun run(): JSONObject = store.config()
}

/**
 * Root selector groups of [config]: Selector groups that no other group lists; GLOBAL only when
 * there is no other.
 */
fun rootSelectors(config: JSONObject): List<String> {
    // Without a proxies object there are no roots.
    val proxies = config.optJSONObject("proxies") ?: return emptyList()
    val members = HashSet<String>()
    val selectors = ArrayList<String>()
    for (name in proxies.keys()) {
        val entry = proxies.optJSONObject(name) ?: continue
        // Entries without an "all" array are skipped entirely: they neither count as selectors nor
        // add members.
        val all = entry.optJSONArray("all") ?: continue
        // GLOBAL's members are not counted, so a group listed only by GLOBAL is still a root.
        if (name != "GLOBAL") for (i in 0 until all.length()) members.add(all.optString(i))
        if (entry.optString("type") == "Selector") selectors.add(name)
    }
    // Example: A (Selector, all=[B, x]), B (Selector, all=[y]), GLOBAL (all=[A, B]) gives roots
    // [A], because B is listed by A.
    val roots = selectors.filter { it !in members && it != "GLOBAL" }
    // GLOBAL is the root only when every other selector is listed somewhere. The result is empty
    // when GLOBAL is absent too.
    return roots.ifEmpty { selectors.filter { it == "GLOBAL" } }
}

/**
 * For every root in [roots] from which [tag] can be reached through Selector groups, the choices
 * that lead there, the root's choice first.
 */
fun filterSelectors(config: JSONObject, tag: String, roots: List<String>): List<SelectorChoice> {
    val proxies = config.optJSONObject("proxies") ?: return emptyList()
    val result = ArrayList<SelectorChoice>()
    fun path(group: String, depth: Int, seen: MutableSet<String>): List<SelectorChoice>? {
        // The depth limit of 8 and the seen set end cycles. seen is shared across siblings, so a
        // group already tried is not tried again through another branch.
        if (depth >= 8 || !seen.add(group)) return null
        val entry = proxies.optJSONObject(group) ?: return null
        if (entry.optString("type") != "Selector") return null
        val all = entry.optJSONArray("all") ?: return null
        // Direct members are checked before any descent, so a group that lists tag itself picks
        // it.
        for (i in 0 until all.length()) {
            val member = all.optString(i)
            if (member == tag) return listOf(SelectorChoice(group, member))
        }
        for (i in 0 until all.length()) {
            val member = all.optString(i)
            // Members that are not Selector groups yield null. The first member that leads to tag
            // wins.
            val rest = path(member, depth + 1, seen) ?: continue
            return listOf(SelectorChoice(group, member)) + rest
        }
        return null
    }
    for (root in roots) {
        // Each root starts with a fresh seen set.
        val found = path(root, 0, HashSet()) ?: continue
        // A group already chosen through an earlier root is not added again, so each group appears
        // once and earlier roots decide. Example: roots [A, G], A→B→tag gives (A,B),(B,tag);
        // G→B→tag then adds only (G,B).
        result.addAll(found.filter { choice -> result.none { it.selectorGroup == choice.selectorGroup } })
    }
    return result
}

/** The present choice of every group in [selected], for rollback. */
fun currentSelections(config: JSONObject, selected: List<SelectorChoice>): List<SelectorChoice> {
    val proxies = config.optJSONObject("proxies") ?: return emptyList()
    // Groups that are missing or have a blank now are dropped, so the rollback list can be shorter
    // than selected.
    return selected.mapNotNull { choice ->
        proxies.optJSONObject(choice.selectorGroup)?.optString("now", "")?.takeIf { it.isNotBlank() }
            ?.let { SelectorChoice(choice.selectorGroup, it) }
    }
}

/** Follows "now" from [root] (at most 8 hops) to the proxy in use. */
fun resolveActiveProxy(config: JSONObject, root: String): String {
    // Without a proxies object the root name itself is returned.
    val proxies = config.optJSONObject("proxies") ?: return root
    val visited = LinkedHashSet<String>()
    var current = root
    var hops = 0
    // Stops on a repeated name, after 8 hops, or at a blank or missing now. The last name reached
    // is returned, the root itself when it has no now.
    while (hops < 8 && visited.add(current)) {
        val next = proxies.optJSONObject(current)?.optString("now", "")?.takeIf { it.isNotBlank() } ?: break
        hops++
        current = next
    }
    return current
}

/** The runtime paths of the live connection. */
val WhiteDnsVpnService.currentConnection: MihomoRuntimePaths? get() = activePaths

/** The root selectors of the running core (the remembered hint is tried first by the switch job). */
val WhiteDnsVpnService.selectors: List<String> get() = runCatching { rootSelectors(ProxyController().config()) }.getOrDefault(emptyList())

/** The proxy that the root selector (the remembered selector hint first) leads to in [config]; null without one. */
fun WhiteDnsVpnService.activeProxyIn(config: JSONObject): String? =
    (lastSelectorHint?.takeIf { it.isNotBlank() } ?: rootSelectors(config).firstOrNull())?.let { resolveActiveProxy(config, it) }

/**
 * Takes the core's proxies [config] for the connection at [paths] as the service's view: the
 * active proxy behind the root selector and the servers that the live switch can select from
 * there, then publishes the state when [publish].
 */
fun WhiteDnsVpnService.applyMihomoConfig(paths: MihomoRuntimePaths, config: JSONObject, publish: Boolean) {
    // A config read for a connection other than the active one is ignored. With no active paths it
    // is applied.
    if (activePaths != null && activePaths != paths) return
    activeProxyName = activeProxyIn(config)
    // A non-blank hint replaces the computed roots entirely.
    val roots = lastSelectorHint?.takeIf { it.isNotBlank() }?.let { listOf(it) } ?: rootSelectors(config)
    // Reads the profile YAML on every call. A server is selectable when some chain of Selector
    // choices from a root reaches its tag.
    selectableFingerprints = runtimeProfiles(paths).filter { filterSelectors(config, it.tag, roots).isNotEmpty() }.map { it.fingerprint }
    if (publish) publishState(state, null)
}

/** Same as [applyMihomoConfig]; the quick-speed restore names it so. */
fun WhiteDnsVpnService.applyMihomoSettings(paths: MihomoRuntimePaths, config: JSONObject, publish: Boolean) =
    applyMihomoConfig(paths, config, publish)

/** Waits up to [timeoutMs] for the active proxy to answer a delay test; throws when it never does (the service's measureDelay). */
suspend fun WhiteDnsVpnService.waitForHealth(timeoutMs: Long, event: String) = measureDelay(timeoutMs, event)

/** Sets [original] (empty = automatic) as the group's fixed selection again; returns the proxies read after. */
fun WhiteDnsVpnService.Companion.restoreFixedSelection(controller: ProxyController, group: String, original: String): JSONObject =
    RestoreQuickSpeedSelection(original, controller, group, null).invokeSuspend(Unit) as JSONObject

/** Shows quick-speed progress ([tag] = candidate being measured) in the status notification. */
fun WhiteDnsVpnService.reportProgress(tag: String) {
    AppLogger.info(this, "mihomo.quickSpeed.progress", "candidate=$tag")
    getSystemService(NotificationManager::class.java)?.notify(WhiteDnsVpnService.NOTIFICATION_ID, buildNotification(tag))
}

/**
 * Quick speed: switches the plan's group to each candidate in turn (QuickSpeedSwitch), measures
 * the download rate through it, and keeps the fastest one as the group's fixed selection. The
 * pin it returns (and keeps as [WhiteDnsVpnService.restorePin]) lets QuickSpeedRestore ([WhiteDnsVpnService.connectVpn]) put
 * the original selection back when the network changes. Null when no candidate could be measured;
 * the original selection is then restored.
 */
suspend fun WhiteDnsVpnService.runQuickSpeed(
    controller: ProxyController,
    plan: MihomoQuickFastestPlan,
    rootName: String,
    paths: MihomoRuntimePaths,
    networkFingerprint: String,
): QuickSpeedPin? {
    // Loaded before the loop so every candidate's speed test uses the stored URL.
    ensureInitialized()
    val planSlot = Ref.ObjectRef<Any?>().apply { element = plan }
    val switches = Ref.IntRef()
    val measurements = ArrayList<MihomoQuickFastestMeasurement>()
    @Suppress("UNCHECKED_CAST")
    for (candidate in plan.candidates as List<MihomoQuickFastestCandidate>) {
        val active = Ref.ObjectRef<Any?>()
        val output = Ref.ObjectRef<Any?>()
        try {
            val speed = QuickSpeedSwitch(switches, active, rootName, planSlot, candidate, output, controller, this, candidate.name).run() as Int?
            if (speed != null && speed > 0) measurements.add(MihomoQuickFastestMeasurement(candidate, speed))
            Analytics.info(this, "mihomo.quickSpeed.measured", "candidate=${candidate.name} kbps=${speed ?: -1}")
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Analytics.error(this, "mihomo.quickSpeed.candidate.failed", "candidate=${candidate.name}", e)
        }
    }
    // On equal speeds the first candidate measured wins.
    val best = measurements.maxByOrNull { it.speedKbps }
    if (best == null) {
        // An empty original means automatic.
        withContext(Dispatchers.IO) { WhiteDnsVpnService.restoreFixedSelection(controller, plan.groupName, plan.originalFixed ?: "") }
        return null
    }
    withContext(Dispatchers.IO) { controller.selectProxy(plan.groupName, best.candidate.name) }
    // The pin keeps the original selection next to the chosen one. Its counter starts at 0.
    val pin = QuickSpeedPin(paths, networkFingerprint, rootName, plan.groupName, plan.originalFixed ?: "", best.candidate.name, best.candidate.delayMs, java.util.concurrent.atomic.AtomicInteger())
    restorePin = pin
    recoveryPin = pin
    Analytics.info(this, "mihomo.quickSpeed.selected", "candidate=${best.candidate.name} kbps=${best.speedKbps} switches=${switches.element}")
    return pin
}

/** Loads the settings the speed tests read (the download URL) into the process. */
fun WhiteDnsVpnService.ensureInitialized() {
    VpnHelper.speedTestUrl = ConnectionTestSettingsStore(this).speedTestUrl()
}

/** Intent actions of the servers jobs that the service handles. */
object ServerActions {
    const val SWITCH_CONNECTION = "com.whitedns.vpn.action.SWITCH_CONNECTION"
    const val EXTRA_SUBSCRIPTION_ID = "extra_subscription_id"
    const val EXTRA_CONNECTION_FINGERPRINT = "extra_connection_fingerprint"

    @JvmField
    val ACTIONS: Set<String> = setOf(SWITCH_CONNECTION)
}

/**
 * The proxies of the running configuration as profiles (tag = proxy name), read from the
 * profile YAML the connection was started with; fingerprints as UiHelpers.vpnFingerprint makes them.
 */
fun runtimeProfiles(paths: MihomoRuntimePaths): List<ConnectionProfile> {
    // Falls back to the runtime config when the profile YAML is not a file.
    val file = paths.profileYaml.takeIf { it.isFile } ?: paths.runtimeConfigYaml
    // SafeConstructor limits the result to standard YAML types: maps, lists and scalars.
    val root = org.yaml.snakeyaml.Yaml(org.yaml.snakeyaml.constructor.SafeConstructor(org.yaml.snakeyaml.LoaderOptions()))
        .load<Any?>(file.readText()) as? Map<*, *> ?: return emptyList()
    return (root["proxies"] as? List<*> ?: emptyList<Any>()).mapNotNull { item ->
        val proxy = item as? Map<*, *> ?: return@mapNotNull null
        // Entries missing name, type, server or a numeric port are skipped. A port given as text
        // such as "443" also parses.
        val name = proxy["name"]?.toString() ?: return@mapNotNull null
        val type = proxy["type"]?.toString() ?: return@mapNotNull null
        val server = proxy["server"]?.toString() ?: return@mapNotNull null
        val port = proxy["port"]?.toString()?.toIntOrNull() ?: return@mapNotNull null
        // Validation host: servername, then sni, then the server address.
        val host = (proxy["servername"] ?: proxy["sni"])?.toString() ?: server
        // The network defaults to tcp. The whole proxy map is kept in its JSON form.
        ConnectionProfile(name, type, server, port, proxy["network"]?.toString() ?: "tcp", host, "", JSONObject(proxy).toString(), 0x40)
    }
}

/**
 * SWITCH_CONNECTION: while connected, switches the running core to the profile with the given
 * fingerprint (ConnectionSwitchJob, which rolls back on failure).
 */
fun WhiteDnsVpnService.handleServerAction(intent: android.content.Intent) {
    when (intent.action) {
        ServerActions.SWITCH_CONNECTION -> {
            // Missing extras become empty strings rather than null.
            val subscriptionId = intent.getStringExtra(ServerActions.EXTRA_SUBSCRIPTION_ID).orEmpty()
            val fingerprint = intent.getStringExtra(ServerActions.EXTRA_CONNECTION_FINGERPRINT).orEmpty()
            // Captured once, so the job uses the paths the check saw even if activePaths changes
            // later.
            val paths = activePaths
            // Only while started with active paths. Otherwise the current state is published again
            // and nothing switches.
            if (state != StartedState.started || paths == null) {
                AppLogger.info(this, "connection.switch.ignored", "state=${state.name}")
                publishState(state, null)
                return
            }
            // The lookup and the switch run in the service's background scope, not inside this
            // call.
            WhiteDnsVpnService.backgroundScope.launch {
                // A failed YAML read counts as no profiles and is reported as unknownFingerprint.
                val profile = runCatching { runtimeProfiles(paths) }.getOrDefault(emptyList()).firstOrNull { it.fingerprint == fingerprint }
                if (profile == null) {
                    Analytics.error(this@handleServerAction, "connection.switch.failed", "reason=unknownFingerprint")
                    setState(state, getString(com.whitedns.vpn.R.string.connection_paused_retry_available))
                    return@launch
                }
                ConnectionSwitchJob(this@handleServerAction, paths, profile, subscriptionId)()
            }
        }
    }
}
