package app.vpn

import android.content.Context
import android.content.Intent
import app.data.ConfigRepository
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

// The service side of the server test page: delay tests over a subscription's servers
// (start, pause, resume, cancel) and one server's speed test, both run on the running core.

/** The runtime a connection test runs on: the core's controller and the subscription it serves. */
typealias ProfileSettings = ConnectionTestRuntime

/** Intent actions of the server tests that the service handles, and the broadcasts it sends. */
object ServerTestActions {
    const val TEST_CONNECTION_DELAYS = "com.whitedns.vpn.action.TEST_CONNECTION_DELAYS"
    const val CANCEL_CONNECTION_DELAY_TEST = "com.whitedns.vpn.action.CANCEL_CONNECTION_DELAY_TEST"
    const val PAUSE_CONNECTION_DELAY_TEST = "com.whitedns.vpn.action.PAUSE_CONNECTION_DELAY_TEST"
    const val RESUME_CONNECTION_DELAY_TEST = "com.whitedns.vpn.action.RESUME_CONNECTION_DELAY_TEST"
    const val TEST_CONNECTION_SPEED = "com.whitedns.vpn.action.TEST_CONNECTION_SPEED"
    const val CANCEL_CONNECTION_SPEED_TEST = "com.whitedns.vpn.action.CANCEL_CONNECTION_SPEED_TEST"
    const val CONNECTION_DELAY_TEST_CHANGED = "com.whitedns.vpn.action.CONNECTION_DELAY_TEST_CHANGED"
    const val CONNECTION_SPEED_TEST_CHANGED = "com.whitedns.vpn.action.CONNECTION_SPEED_TEST_CHANGED"

    @JvmField
    val ACTIONS: Set<String> = setOf(
        TEST_CONNECTION_DELAYS, CANCEL_CONNECTION_DELAY_TEST, PAUSE_CONNECTION_DELAY_TEST,
        RESUME_CONNECTION_DELAY_TEST, TEST_CONNECTION_SPEED, CANCEL_CONNECTION_SPEED_TEST,
    )

    /** Ids of paused delay tests; their workers wait before taking the next server. */
    val paused: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** Starts, pauses, resumes or cancels a delay test, or starts or cancels a speed test. */
fun WhiteDnsVpnService.handleServerTestAction(intent: Intent) {
    when (intent.action) {
        ServerTestActions.TEST_CONNECTION_DELAYS -> {
            val testId = intent.getStringExtra("extra_delay_test_id") ?: return
            val subscriptionId = intent.getStringExtra("extra_subscription_id").orEmpty()
            val types = intent.getStringArrayListExtra("extra_connection_types").orEmpty().toSet()
            val fingerprints = intent.getStringArrayListExtra("extra_connection_fingerprints").orEmpty()
            val existing = SubscriptionRegistry.INSTANCE.findById(subscriptionId)?.takeIf { it.testId == testId }
                ?: DelayTestResult(testId, subscriptionId, types, fingerprints, status = "preparing", total = fingerprints.size)
            SubscriptionRegistry.INSTANCE.register(existing)
            // A newer test of the same subscription replaces a running one.
            val previous = activeJobs.entries.firstOrNull { it.key.startsWith("delay:$subscriptionId:") }?.value
            launchTestJob("delay:$subscriptionId:$testId") {
                ConnectionTestJob2(emptyList(), previous, this@handleServerTestAction, subscriptionId, testId, types, existing, fingerprints.toSet()).run()
            }
        }
        ServerTestActions.CANCEL_CONNECTION_DELAY_TEST -> {
            val testId = intent.getStringExtra("extra_delay_test_id") ?: return
            ServerTestActions.paused.remove(testId)
            activeJobs.entries.firstOrNull { it.key.startsWith("delay:") && it.key.endsWith(":$testId") }?.value?.cancel()
        }
        ServerTestActions.PAUSE_CONNECTION_DELAY_TEST, ServerTestActions.RESUME_CONNECTION_DELAY_TEST -> {
            val testId = intent.getStringExtra("extra_delay_test_id") ?: return
            val pause = intent.action == ServerTestActions.PAUSE_CONNECTION_DELAY_TEST
            if (pause) ServerTestActions.paused.add(testId) else ServerTestActions.paused.remove(testId)
            SubscriptionRegistry.INSTANCE.updateTest(testId) { it.copy(stopping = pause) }?.let { broadcastDelayTest(it) }
        }
        ServerTestActions.TEST_CONNECTION_SPEED -> {
            val testId = intent.getStringExtra("extra_speed_test_id") ?: return
            val subscriptionId = intent.getStringExtra("extra_subscription_id").orEmpty()
            val fingerprint = intent.getStringExtra("extra_connection_fingerprint").orEmpty()
            val session = ConnectionSpeedTestSession(testId, subscriptionId, fingerprint, "preparing", "")
            SessionRegistry.register(session)
            publishSession(session)
            val job = launchTestJob(testId) {
                ConnectionTestLauncher(null, this@handleServerTestAction, subscriptionId, testId, fingerprint).run()
            }
            // SessionRegistryUpdate kind 1: a cancelled run is published as canceled, then the job is dropped.
            val holder = Ref.ObjectRef<kotlinx.coroutines.Job>()
            holder.element = job
            @Suppress("UNCHECKED_CAST")
            job.invokeOnCompletion(app.vpn.core.SessionRegistryUpdate(testId, this, holder) as (Throwable?) -> Unit)
        }
        ServerTestActions.CANCEL_CONNECTION_SPEED_TEST -> {
            val testId = intent.getStringExtra("extra_speed_test_id") ?: return
            activeJobs[testId]?.cancel()
        }
    }
}

/** Runs [block] in the background under [key] in activeJobs until it ends. */
private fun WhiteDnsVpnService.launchTestJob(key: String, block: suspend CoroutineScope.() -> Unit): kotlinx.coroutines.Job {
    val job = WhiteDnsVpnService.backgroundScope.launch(start = CoroutineStart.LAZY, block = block)
    activeJobs[key] = job
    job.invokeOnCompletion {
        activeJobs.remove(key, job)
        ServerTestActions.paused.remove(key.substringAfterLast(':'))
    }
    job.start()
    return job
}

/** Subscription [id]'s snapshot: the stored one while fresh, otherwise fetched again; null when there is none. */
suspend fun ConfigRepository.loadSubscription(id: String): MihomoSubscriptionSnapshot? =
    runCatching { resolveSubscription(id) }.getOrNull()

/** The snapshot of [subscriptionId] and its servers to test: the given fingerprints of the given types. */
suspend fun runConnectionTests(
    service: WhiteDnsVpnService,
    subscriptionId: String,
    types: Set<String>,
    fingerprints: Set<String>,
): Pair<MihomoSubscriptionSnapshot, List<ConnectionProfile>> {
    val snapshot = withContext(Dispatchers.IO) { service.configRepository.loadSubscription(subscriptionId) }
        ?: throw IOException(service.getString(R.string.connection_test_config_missing))
    val targets = snapshot.catalog.profiles.filterIsInstance<ConnectionProfile>()
        .filter { it.fingerprint in fingerprints && (types.isEmpty() || it.type in types) }
    return snapshot to targets
}

/** The records a run starts from: none for the servers it tests again. */
fun updateDelayCache(targets: List<ConnectionProfile>, service: WhiteDnsVpnService): Map<String, ConnectionDelayRecord> {
    Analytics.log(service, "connection.delay.cache.reset", "targets=${targets.size}")
    return emptyMap()
}

/** Tests [targets] with min(concurrency, n) workers; successful records go to the store 25 at a time. */
suspend fun CoroutineScope.serverTestBatch(
    flushCount: Ref.IntRef,
    mutex: Mutex,
    pendingMutex: Mutex,
    service: WhiteDnsVpnService,
    testId: String,
    subscriptionId: String,
    pendingBuffer: MutableList<ConnectionDelayRecord>,
    targets: List<ConnectionProfile>,
    completed: AtomicInteger,
    settings: ConnectionTestSettings,
    runtime: ProfileSettings,
) = ServerTestBatch(settings, targets, service, testId, completed, runtime.controller, subscriptionId, mutex, pendingMutex, pendingBuffer, flushCount).runBatch(this)

/**
 * Takes a core for a test of [entries] of [subscriptionId] (connectProxyFlow: the running core
 * when it serves that subscription, otherwise a temporary one started for the test, shared with a
 * test already on it), runs [block] on it and lets it go again (ServiceTestLauncher); the last
 * test on a temporary core stops it.
 */
private suspend fun <T> WhiteDnsVpnService.withTestRuntime(
    subscriptionId: String,
    snapshot: MihomoSubscriptionSnapshot,
    entries: List<ConnectionProfile>,
    block: suspend (ProfileSettings) -> T,
): T {
    val runtime = connectProxyFlow(subscriptionId, entries, snapshot)
    try {
        return block(runtime)
    } finally {
        withContext(kotlinx.coroutines.NonCancellable) {
            ServiceTestLauncher(this@withTestRuntime, runtime).launch()
            // The last test on a core started just for the tests stops it again.
            if (runtime.temporaryCore && activeConnectionTest == null) withContext(Dispatchers.Main) { restartService() }
        }
    }
}

/** Runs [block] (the delay run of ConnectionTestJob2) on the core serving [subscriptionId]. */
suspend fun WhiteDnsVpnService.runDelayTests(
    subscriptionId: String,
    snapshot: MihomoSubscriptionSnapshot,
    targets: List<*>,
    block: suspend (ProfileSettings, Boolean) -> Unit,
) {
    Analytics.log(this, "connection.delay.start", "subscription=$subscriptionId targets=${targets.size} proxies=${snapshot.catalog.profiles.size}")
    withTestRuntime(subscriptionId, snapshot, targets.filterIsInstance<ConnectionProfile>()) { block(it, it.temporaryCore) }
}

/** Marks a prepared run as started and tells the page. */
fun WhiteDnsVpnService.publishTestState(result: DelayTestResult) {
    val started = SubscriptionRegistry.INSTANCE.updateTest(result.testId) { if (it.status == "preparing") it.copy(status = "started") else it }
    broadcastDelayTest(started ?: result)
}

/** Stores a finished (failed) run and tells the page. */
fun WhiteDnsVpnService.publishTestResult(result: DelayTestResult, fingerprints: List<String>) {
    if (SubscriptionRegistry.INSTANCE.findById(result.subscriptionId)?.testId == result.testId) {
        SubscriptionRegistry.INSTANCE.updateTest(result.testId) { result }
    } else {
        SubscriptionRegistry.INSTANCE.register(result)
    }
    Analytics.log(this, "connection.delay.result", "status=${result.status} fingerprints=${fingerprints.size}")
    broadcastDelayTest(result)
}

/** Tells the page that a server of the run has been tested. */
fun WhiteDnsVpnService.publishResult(update: DelayTestResult, fingerprints: List<String>) {
    Analytics.log(this, "connection.delay.progress", "completed=${update.completed}/${update.total} fingerprints=${fingerprints.joinToString(",")}")
    broadcastDelayTest(update)
}

private fun WhiteDnsVpnService.broadcastDelayTest(result: DelayTestResult) {
    sendBroadcast(
        Intent(ServerTestActions.CONNECTION_DELAY_TEST_CHANGED).setPackage(packageName)
            .putExtra("extra_delay_test_id", result.testId)
    )
}

/** Waits while delay test [testId] is paused (the service's resumeIoTask). */
suspend fun WhiteDnsVpnService.awaitServiceReady(testId: String) = resumeIoTask(testId)

/** The core's delay of [server] in ms (a URL test to the health-probe address), or null when it failed. */
suspend fun WhiteDnsVpnService.measureLatency(controller: ProxyController, server: ConnectionProfile, timeoutMs: Int): Int? {
    val url = getSharedPreferences("white_dns_config", Context.MODE_PRIVATE).getString("health_probe_url", null)
        ?.takeIf { it.isNotBlank() } ?: WhiteDnsVpnService.DEFAULT_HEALTH_PROBE_URL
    return withContext(Dispatchers.IO) { runCatching { controller.delay(timeoutMs, server.tag, url) }.getOrNull() }
}

/** Runs [attempt] (ConnectionRetryJob) on the core serving [subscriptionId]; its result is the rate in kbit/s. */
internal suspend fun WhiteDnsVpnService.measureSpeed(
    subscriptionId: String,
    snapshot: MihomoSubscriptionSnapshot,
    profiles: List<ConnectionProfile>,
    attempt: ConnectionRetryJob,
): Int? {
    Analytics.log(this, "connection.speed.start", "subscription=$subscriptionId profiles=${profiles.size} proxies=${snapshot.catalog.profiles.size}")
    return withTestRuntime(subscriptionId, snapshot, profiles) { attempt(it, false) }
}

/** A new attempt of the speed test (a session keeps no results of [lastResults]' kind): it counts as started. */
fun ConnectionSpeedTestSession.copy(@Suppress("UNUSED_PARAMETER") lastResults: List<Any?>): ConnectionSpeedTestSession =
    ConnectionSpeedTestSession.withStatus(this, "started", "")

fun ConnectionSpeedTestSession.afterSpeedTestSuccess(): ConnectionSpeedTestSession =
    ConnectionSpeedTestSession.withStatus(this, "completed", "")

/** The failed session (FailureResultMapper kind 1): the error's message, or the speed test's generic one. */
fun ConnectionSpeedTestSession.afterSpeedTestFailure(error: Throwable, service: WhiteDnsVpnService): ConnectionSpeedTestSession =
    FailureResultMapper(error, service, 1).invoke(this) as ConnectionSpeedTestSession

/** The config's first selector group, the one the user's choice lives in. */
fun UiHelpers.preferredProxy(summary: MihomoConfigSummary): MihomoProxyGroup? =
    summary.groups.filterIsInstance<MihomoProxyGroup>().firstOrNull { it.type == "select" }

/** The config's first automatic group (url-test or fallback). */
fun UiHelpers.fallbackProxy(summary: MihomoConfigSummary): MihomoProxyGroup? =
    summary.groups.filterIsInstance<MihomoProxyGroup>().firstOrNull { it.type == "url-test" || it.type == "fallback" }

/**
 * The download rate of [profile] in kbit/s: selects it in [groups] of the core, downloads [bytes]
 * bytes from the speed-test address through the core's local listener, then puts the groups'
 * earlier choices back. Null when the download failed.
 */
suspend fun WhiteDnsVpnService.Companion.measureDelay(
    service: WhiteDnsVpnService,
    settings: ProfileSettings,
    profile: ConnectionProfile,
    groups: List<String>,
    force: Boolean,
    bytes: Long,
): Int? = withContext(Dispatchers.IO) {
    val controller = settings.controller
    val proxies = controller.fetch().optJSONObject("proxies")
    val earlier = groups.associateWith { proxies?.optJSONObject(it)?.optString("now").orEmpty() }
    try {
        for (group in groups) controller.selectProxy(group, profile.tag)
        Analytics.log(service, "connection.speed.download", "proxy=${profile.tag} bytes=$bytes force=$force")
        // A cancel interrupts the download (runInterruptible, as QuickSpeedSwitch runs its blocking steps) and ends the test.
        runCatching { runInterruptible { VpnHelper.measureDownloadSpeed(bytes, 10_000) } }.getOrNull().also { ensureActive() }
    } finally {
        for ((group, now) in earlier) if (now.isNotEmpty()) runCatching { controller.selectProxy(group, now) }
    }
}
