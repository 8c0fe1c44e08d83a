/*
 * Runs a periodic health loop while the connection is active. Each pass waits, retries a pending
 * DNS update once, handles loss of network, reapplies DNS routes and probes the proxy. Failed
 * probes are counted in the shared ProxyMonitor, and two in a row start recovery on the main
 * thread unless one ran in the last ten minutes. A healthy probe while starting promotes the
 * service to started.
 */
package app.vpn

import android.app.NotificationManager
import android.os.SystemClock
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ConnectionHealthMonitor(
    private val service: WhiteDnsVpnService,
    /** Its failures and probe timeout, which ProxyKeepAliveJob raises while it keeps failing. */
    val monitor: ProxyMonitor = ProxyMonitor(),
) {
    suspend fun run(scope: CoroutineScope) {
        // failures is delegated to monitor.failures, so resets and increments here act on the same
        // counter other holders of this ProxyMonitor see.
        var failures by monitor::failures
        var delayMs = 5_000L
        while (scope.isActive && service.connectionState.isActiveState(service.tunnelActive)) {
            delay(delayMs)
            // State is checked again after sleeping because the connection may have stopped during
            // the delay.
            if (!scope.isActive || !service.connectionState.isActiveState(service.tunnelActive)) return
            // The flag is cleared before the single retry, so a failed retry is only reported and
            // never repeated.
            if (service.dnsUpdatePending && service.connectionState == StartedState.started) {
                service.dnsUpdatePending = false
                Analytics.event(service, "network.dns.update.retry", "attempt=1/1")
                if (!service.applyDns(service.networkMonitor.currentNetwork(), true)) {
                    Analytics.report(service, "network.dns.update.retry.exhausted", "attempts=1")
                }
            }
            // With no network the service falls back to starting and polls once a minute, and
            // failures reset so an outage never counts toward recovery.
            if (service.networkMonitor.currentNetwork() == null) {
                if (service.connectionState == StartedState.started) {
                    service.tunnelActive = true
                    service.setState(StartingState.starting, null)
                    service.getSystemService(NotificationManager::class.java)
                        .notify(1001, service.buildNotification(service.getString(R.string.connection_waiting_network)))
                }
                failures = 0
                delayMs = 60_000L
                continue
            }
            val refresh = runCatching { service.reapplyDnsRoutes() }
            refresh.exceptionOrNull()?.let {
                Analytics.report(service, "mihomo.selector.graph.refresh.failed", throwable = it)
            }
            // A route refresh that throws or returns false skips the probe and counts as
            // Unavailable.
            val routeMatched = refresh.getOrDefault(false)
            val result = if (routeMatched) {
                service.probeHealth(SystemClock.elapsedRealtime() + Backoff.jitter(monitor.timeoutSignal.value, 0L))
            } else ProbeResult(ProbeHealth.Unavailable)
            // Read before this pass changes failures, so the recovered event fires only after
            // earlier failures.
            val wasUnhealthy = failures > 0
            val healthy = result.health == ProbeHealth.Reachable
            if (!healthy) {
                failures++
                if (result.health == ProbeHealth.Unknown) Analytics.report(service, "mihomo.postConnect.health.unknown", "code=${result.code ?: "none"}")
                Analytics.report(service, "mihomo.postConnect.health.failed", "failures=$failures health=${result.health}")
                val now = SystemClock.elapsedRealtime()
                // Example: a second failure with lastRecoveryAt 0 starts recovery. If the last
                // recovery was 300000 ms ago, failures reset instead and the next check comes in
                // 60 s.
                if (failures >= 2 && (service.lastRecoveryAt <= 0L || now - service.lastRecoveryAt >= 600_000L)) {
                    service.lastRecoveryAt = now
                    Analytics.report(service, "mihomo.postConnect.recovery.start", "reason=consecutiveHealthFailures failures=$failures")
                    withContext(Dispatchers.Main) { recoverConnection(service) }
                    // Recovery restarts the connection, so this monitor stops here.
                    return
                } else if (failures >= 2) {
                    failures = 0
                    delayMs = 60_000L
                    Analytics.event(service, "mihomo.postConnect.recovery.skipped", "reason=cooldown")
                } else delayMs = 5_000L
                continue
            }
            if (service.connectionState == StartingState.starting) {
                service.tunnelActive = false
                service.setState(StartedState.started, null)
                service.getSystemService(NotificationManager::class.java).notify(
                    1001,
                    service.buildNotification(service.getString(if (service.subscriptionId == "whitedns") R.string.connection_connected_whitedns else R.string.connection_connected)),
                )
                service.refreshStatus()
            }
            if (wasUnhealthy) Analytics.event(
                service,
                "mihomo.postConnect.health.recovered",
                "health=${result.health} code=${result.code ?: "none"}",
            )
            failures = 0
            delayMs = 60_000L
        }
    }
}
