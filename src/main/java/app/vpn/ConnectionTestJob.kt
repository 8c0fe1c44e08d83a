/*
 * Runs the service's connection test for the given config, endpoints and callback while the
 * service's connection-test wake lock is held.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService

class ConnectionTestJob(
    private val service: WhiteDnsVpnService,
    private val config: ConnectionConfig,
    private val endpoints: List<CleanIpCandidate>,
    private val callback: kotlin.jvm.internal.Ref.IntRef,
) {
    suspend fun run() {
        service.connectionTestWakeLock.withWakeLock {
            service.runConnectionTest(config, endpoints, callback)
        }
    }
}
