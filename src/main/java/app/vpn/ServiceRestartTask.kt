/*
 * Wraps the service's post-test core restart as a task.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService

class ServiceRestartTask(private val service: WhiteDnsVpnService) {
    suspend fun run(): Any? {
        return service.restartCoreAfterTest()
    }
}
