/*
 * Runs a subscription's delay test once earlier jobs have settled. It waits on each strategy job
 * and cancels the required one. It then loads test settings and picks the snapshot and targets
 * while holding the wake lock. runDelayTests then drives a server test batch whose records are
 * buffered and saved through DelayCacheFlushJob. The outcome is written to the test state for
 * sourceType as completed, canceled (then rethrown) or failed (logged), and is then published.
 */
package app.vpn

import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class ConnectionTestJob2(
    private val strategies: List<Job>,
    private val requiredStrategy: Job?,
    private val service: WhiteDnsVpnService,
    private val subscriptionKey: String,
    private val sourceType: String,
    private val ports: Set<String>,
    private val existing: DelayTestResult,
    private val excluded: Set<String>
) {
    suspend fun run() {
        try {
            // Joins each job in list order, so tests start only after all of them finish.
            for (strategy in strategies) strategy.join()
            requiredStrategy?.cancelAndJoin()
            val settings = service.connectionTestSettingsPreferenceStore.getTestSettings()
            val (snapshot, targets) = service.connectionTestWakeLock.withLock { runConnectionTests(service, subscriptionKey, ports, excluded) }
            service.runDelayTests(subscriptionKey, snapshot, targets) { profileSettings: ProfileSettings, _: Boolean ->
                val typedTargets = targets as List<ConnectionProfile>
                // A null test state returns from the lambda early, so no servers are tested in
                // this pass.
                val cached = SubscriptionRegistry.INSTANCE.updateTest(sourceType) { it.copy(serverDelaysBySecret = updateDelayCache(typedTargets, service)) } ?: return@runDelayTests
                service.publishTestState(cached)
                val mutex = Mutex()
                val pendingMutex = Mutex()
                // pendingMutex guards pendingBuffer, which serverTestBatch fills and
                // flushRemaining drains below.
                val pendingBuffer = ArrayList<ConnectionDelayRecord>()
                val flushCount = Ref.IntRef()
                val completed = AtomicInteger(0)
                var testError: Throwable? = null
                try {
                    // coroutineScope waits for every child; the first failure cancels the others
                    // and is caught here so the leftover buffer is still saved.
                    coroutineScope {
                        serverTestBatch(flushCount, mutex, pendingMutex, service, sourceType, subscriptionKey, pendingBuffer, typedTargets, completed, settings, profileSettings)
                    }
                } catch (throwable: Throwable) {
                    testError = throwable
                }
                // NonCancellable lets the final save finish even when testError is a cancellation.
                withContext(NonCancellable + Dispatchers.IO) { DelayCacheFlushJob.flushRemaining(pendingMutex, pendingBuffer, service, flushCount) }
                // completed is capped at the target count; for example, 12 completions against 10
                // targets logs 10.
                Analytics.log(service, "connection.delay.cache.flushed", "flushes=${flushCount.element} completed=${minOf(completed.get(), typedTargets.size)} total=${typedTargets.size}")
                if (testError != null) {
                    // Rethrown only after the flush and log, so the outer handlers record canceled
                    // or failed.
                    throw testError!!
                }
            }
            val done = SubscriptionRegistry.INSTANCE.updateTest(sourceType) { it.copy(running = false, status = "completed", message = "") } ?: return
            service.publishTestState(done)
        } catch (cancellation: CancellationException) {
            SubscriptionRegistry.INSTANCE.updateTest(sourceType) { it.copy(running = false, status = "canceled", message = "Canceled") }?.let { service.publishTestState(it) }
            // Rethrown so the caller's scope still sees the cancellation.
            throw cancellation
        } catch (error: Throwable) {
            Analytics.logError(service, "connection.delay.failed", "types=${ports.sorted().joinToString(",")}", error)
            // With no test state in the registry, the existing result is copied with a failed
            // status instead.
            val failed = SubscriptionRegistry.INSTANCE.updateTest(sourceType) { FailureResultMapper(error, service, 0).invoke(it) as DelayTestResult } ?: existing.copy(status = "failed", message = service.getString(R.string.vpn_message_test_failed))
            service.publishTestResult(failed, emptyList())
        }
    }
}
