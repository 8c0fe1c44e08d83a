/*
 * Re-checks previously found clean-IP results by ranking them and opening one plain TCP connection
 * to each in turn, stopping at the first that connects. Before connecting, each probe socket is
 * handed to the VPN service's protect. Protect failures are counted in one atomic counter that is
 * shared by all probes of this scanner. The static scanEndpoint runs the same single-connection
 * latency measurement for a caller that holds a scanner.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Probes cached endpoints over TCP and returns the first one that answers.
 */
class EndpointScanner(
    private val vpnRef: VpnRef,
    mainTask: MainActivityTask,
    private val logger: (message: String, detail: String) -> Unit,
) {
    @JvmField val concurrency = 4
    /**
     * This is the connect timeout in milliseconds, so an endpoint that never answers costs about
     * one second before the connect throws.
     */
    private val connectTimeoutMs = 1_000
    private val probeOverride: (suspend (CleanIpCandidate) -> CleanIpResult?)? = null
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField val endpointCache: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * The counter is never reset, so the logging limit in protectSocket applies across the whole
     * life of this scanner, not per scan.
     */
    private val protectFailures = AtomicInteger(0)

    // Keeps the probe socket out of the VPN tunnel; a failure is only logged for the first few sockets.
    private fun protectSocket(socket: Socket) {
        // runCatching turns a null or differently typed service, or any exception from protect,
        // into false, so those cases are treated the same as a refused protect.
        val protected = runCatching { (vpnRef.service as WhiteDnsVpnService).protect(socket) }.getOrDefault(false)
        if (protected) return
        val failures = protectFailures.incrementAndGet()
        // For example, the fifth failure is still logged with count=5, and from the sixth onward
        // nothing is logged.
        if (failures <= 5) {
            logger(
                "scanner.socket.protect.failed",
                "continuingUnprotected=true count=$failures"
            )
        }
    }

    /**
     * Returns the wall-clock milliseconds spent in connect alone. For example, a connect that
     * finishes 120 ms after start returns 120. use closes the socket on both paths, and a timeout
     * or refusal propagates as an IOException.
     */
    private fun measureLatency(candidate: CleanIpCandidate): Long {
        Socket().use { socket ->
            protectSocket(socket)
            val start = System.currentTimeMillis()
            socket.connect(InetSocketAddress(candidate.ip, candidate.port), connectTimeoutMs)
            return System.currentTimeMillis() - start
        }
    }

    companion object {
        /** One TCP connect to [target] through a protected socket; its latency in ms, or an IOException. */
        @JvmStatic
        @JvmName("scanEndpoint\$mihomo_android_follow_core_standardRelease")
        fun scanEndpoint(scanner: EndpointScanner, target: CleanIpCandidate): Long = scanner.measureLatency(target)
    }

    /** The cached results best first (lowest loss, then lowest latency, then newest). */
    private fun probeOrder(list: List<CleanIpResult>): List<CleanIpResult> = UiHelpers.rankCleanIpResults(list)

    /**
     * Probes run one after another in ranked order, and the returned result carries the freshly
     * measured latency, not the cached one. An empty list logs the start and returns null.
     */
    suspend fun scanCached(list: List<CleanIpResult>): CleanIpResult? {
        logger("scanner.cached.start", "count=${list.size}")
        val iterator = probeOrder(list).iterator()
        while (iterator.hasNext()) {
            val result = iterator.next()
            logger("scanner.cached.probe", "endpoint=${result.ip}:${result.port} latencyMs=${result.latencyMs}")
            // Only the address and port are reused. The cached latency appears only in the log
            // line above.
            val candidate = CleanIpCandidate(result.ip, result.port)
            val measured = if (probeOverride != null) {
                probeOverride.invoke(candidate)
            } else {
                // The blocking connect is moved to the IO dispatcher so that the caller's thread
                // is not held for up to the timeout.
                withContext(dispatcher) {
                    try {
                        CleanIpResult(candidate.ip, candidate.port, measureLatency(candidate))
                    } catch (e: IOException) {
                        null
                    }
                }
            }
            if (measured != null) {
                logger("scanner.cached.success", "endpoint=${measured.ip}:${measured.port} latencyMs=${measured.latencyMs}")
                return measured
            }
            logger("scanner.cached.failed", "endpoint=${result.ip}:${result.port}")
        }
        return null
    }
}
