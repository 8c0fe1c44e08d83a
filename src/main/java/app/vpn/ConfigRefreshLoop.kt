/*
 * Runs a background loop that checks for coroutine cancellation and the service's started state
 * before each wait and each refresh, and exits on the first failed check.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Refreshes the configuration every 30 minutes for as long as the service stays started.
suspend fun CoroutineScope.configRefreshLoop(service: WhiteDnsVpnService) {
    if (!isActive) {
        return
    }
    if (service.state != StartedState.started) {
        return
    }
    // 1_800_000 ms is 30 minutes, so the first refresh comes only after one full wait, not at
    // start.
    delay(1_800_000L)
    while (true) {
        if (!isActive) {
            return
        }
        if (service.state != StartedState.started) {
            return
        }
        val repository = service.configRepository
        // Refresh runs on the IO dispatcher and the loop resumes only after it returns, so
        // refreshes never overlap.
        withContext(Dispatchers.IO) {
            repository.refreshSubscriptions()
        }
        if (!isActive) {
            return
        }
        if (service.state != StartedState.started) {
            return
        }
        delay(1_800_000L)
    }
}
