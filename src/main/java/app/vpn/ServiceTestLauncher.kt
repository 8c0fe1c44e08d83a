package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.sync.withLock

class ServiceTestLauncher(private val service: WhiteDnsVpnService, private val runtime: ConnectionTestRuntime) {
    suspend fun launch() {
        service.connectionTestWakeLock.withWakeLock {
            // The decrement and the check for zero happen under the mutex so two finishing users
            // cannot both see zero or both miss it.
            service.connectionTestMutex.withLock {
                // The last user of this test runtime drops it and restarts the core when requested.
                if (--runtime.activeCount == 0) {
                    service.activeConnectionTest = null
                    // A restart requested during the test runs only after the runtime is cleared,
                    // once no test still uses it.
                    if (runtime.restartRequested) {
                        service.restartCoreAfterTest()
                    }
                }
            }
        }
    }
}
