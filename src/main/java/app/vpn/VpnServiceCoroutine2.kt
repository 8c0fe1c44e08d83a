/*
 * Calls WhiteDnsVpnService.checkState on the service, discarding any thrown exception; scope is
 * unused.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.CoroutineScope

internal suspend fun vpnServiceCoroutine2(
    scope: CoroutineScope,
    arg: WhiteDnsVpnService,
) {
    runCatching { WhiteDnsVpnService.checkState(arg) }
}
