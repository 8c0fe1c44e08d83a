/*
 * While its coroutine is active, this sets the monitor's timeout signal to 120000 every 60
 * seconds, but only if the monitor is not stopped and has failures.
 */
package app.vpn

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ProxyKeepAliveJob(private val monitor: ProxyMonitor) {
    suspend operator fun invoke() {
        while (currentCoroutineContext().isActive) {
            delay(60000L)
            // stopped and failures are read under the monitor's lock.
            synchronized(monitor) {
                if (!monitor.stopped && monitor.failures > 0) {
                    monitor.timeoutSignal.value = 120000L
                }
            }
        }
    }
}
