/*
 * Stops the VPN core and waits for it to finish. A clean stop only broadcasts a status. A failed
 * stop logs an event, sets an error state and tears down the foreground service.
 */
package app.vpn

import android.app.Service.STOP_FOREGROUND_REMOVE
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService

internal class StopVpnJob(
    private val service: WhiteDnsVpnService
) {
    suspend fun run() {
        WhiteDnsVpnService.stopCore(service)
        // Suspends until the service reports whether the core stopped; false selects the error
        // path below.
        val stopped = service.awaitStopped()

        val resultMessage = service.getString(R.string.vpn_not_running)
        val nextState = if (stopped) StoppedState.STOPPED else ErrorState(resultMessage)

        if (nextState == StoppedState.STOPPED) {
            service.broadcastStatus("disconnect.stopped")
        } else {
            // The shared state holder is read under its own lock.
            val holder = WhiteDnsVpnService.stateHolder
            val currentState = synchronized(holder) { holder.state }
            // The state is read before setState below replaces it, so the event records the state
            // at the moment the stop failed.
            Analytics.logEvent(
                service,
                "disconnect.failed",
                "reason=coreShutdownTimeout state=$currentState"
            )
            service.setState(nextState, null)
            service.stopForeground(STOP_FOREGROUND_REMOVE)
            service.stopSelf()
        }
    }
}
