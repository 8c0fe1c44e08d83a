/*
 * Runs a ConnectionSpeedTest for one profile inside the service's connection-test wake lock. The
 * whole test body executes within wake.hold.
 */
package app.vpn

import kotlinx.coroutines.Job
import com.whitedns.vpn.WhiteDnsVpnService

internal class ConnectionTestLauncher(
    private val focus: Job?,
    private val service: WhiteDnsVpnService,
    private val subscriptionName: String,
    private val notificationId: String,
    private val fingerprint: String
) {

    suspend fun run() {
        val wake = service.connectionTestWakeLock
        val attempt = ConnectionSpeedTest(focus, service, subscriptionName, notificationId, fingerprint)
        wake.hold(attempt::run)
    }
}
