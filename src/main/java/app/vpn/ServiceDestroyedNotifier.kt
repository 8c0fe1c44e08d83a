/*
 * Reports the "serviceDestroyed" event through the VPN service when invoked.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService

private class ServiceDestroyedNotifier(private val vpnService: WhiteDnsVpnService) {

    suspend operator fun invoke() {
        vpnService.reportEvent("serviceDestroyed")
    }
}
