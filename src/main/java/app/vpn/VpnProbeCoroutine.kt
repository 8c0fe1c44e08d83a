/*
 * Forwards to WhiteDnsVpnService.probe with the given service and state.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService

internal suspend fun vpnProbeCoroutine(service: WhiteDnsVpnService, state: ServiceState) =
    WhiteDnsVpnService.probe(service, state)
