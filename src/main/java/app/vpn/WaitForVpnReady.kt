/*
 * Polls the service readiness every 50 ms and returns true once ready, unless the caller cancels
 * it first.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.delay

class WaitForVpnReady {
    suspend fun run(): Boolean {
        while (!WhiteDnsVpnService.readiness.isReady()) {
            delay(50)
        }
        return true
    }
}
