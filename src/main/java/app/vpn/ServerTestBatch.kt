/*
 * Measures server latency with a pool of worker coroutines that claim servers through a shared
 * atomic index. Each worker waits for the service to be ready for the host. Under a wake lock it
 * measures a server, builds a delay record, hands successes to the cache flush and updates the
 * registry under a mutex. It then publishes the update for that server before claiming the next
 * one.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger

class ServerTestBatch(
    private val settings: ConnectionTestSettings,
    private val servers: List<ConnectionProfile>,
    private val service: WhiteDnsVpnService,
    private val hostName: String,
    private val nextIndex: AtomicInteger,
    private val controller: ProxyController,
    private val tag: String,
    private val lock: Mutex,
    private val groupLock: Mutex,
    private val results: MutableList<ConnectionDelayRecord>,
    private val onResult: kotlin.jvm.internal.Ref.IntRef
) {
    /**
     * Worker count is the smaller of concurrency and server count: concurrency 8 with 3 servers
     * starts 3 workers, and an empty list starts none.
     */
    suspend fun runBatch(scope: CoroutineScope) {
        // Each worker keeps taking the next untested server until the list is exhausted.
        val jobs = List(minOf(settings.concurrency, servers.size)) {
            scope.async(Dispatchers.IO) {
                if (!isActive) {
                    return@async
                }
                service.awaitServiceReady(hostName)
                while (true) {
                    // getAndIncrement hands each index to one worker only, so no server is
                    // measured twice; an index past the end stops that worker.
                    val index = nextIndex.getAndIncrement()
                    if (index >= servers.size) {
                        return@async
                    }
                    var server = servers[index]
                    var deliveryToken = SubscriptionRegistry.getGeneration()
                    // A null result from the wake-lock block stops this worker without publishing
                    // anything.
                    val update = service.connectionTestWakeLock.withWakeLock {
                        // Timeout is passed in milliseconds: a timeoutSeconds of 5 becomes 5000.
                        var testResult = service.measureLatency(controller, server, settings.timeoutSeconds * 1000)
                        var record = ConnectionDelayRecord(
                            tag,
                            server.fingerprint,
                            testResult,
                            if (testResult != null) TestStatus.Success else TestStatus.Failure,
                            System.currentTimeMillis(),
                            null
                        )
                        // Failed records skip the cache flush but still reach the registry update
                        // below.
                        if (record.status == TestStatus.Success) {
                            DelayCacheFlushJob.flushBatch(groupLock, results, service, onResult, record)
                        }
                        lock.withLock {
                            SubscriptionRegistry.update(hostName, ProgressUpdater(record, deliveryToken, testResult, server))
                        }
                    } ?: return@async
                    service.publishResult(update, listOf(server.fingerprint))
                    if (!isActive) {
                        return@async
                    }
                    service.awaitServiceReady(hostName)
                }
            }
        }
        // runBatch returns only after every worker finishes, and a worker's exception is rethrown
        // here.
        jobs.forEach { it.await() }
    }
}
