package app.vpn

import android.app.Notification
import android.app.NotificationManager
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService

/** True while a session is up: started, or starting again while it waits for a network ([busy]). */
fun ConnectionState2.isActiveState(busy: Boolean): Boolean =
    this == StartedState.started || this == StartingState.starting && busy

/** Posts [notification] when the notification service is there (getSystemService may give none). */
fun NotificationManager?.notify(id: Int, notification: Notification) {
    this?.notify(id, notification)
}

/**
 * Recovery after consecutive failed health checks: says so in the service's notification and
 * restarts the connection with the current settings. Runs on the main thread.
 */
fun recoverConnection(service: WhiteDnsVpnService) {
    if (service.stopping) return
    AppLogger.info(service, "mihomo.postConnect.recovery.reconnect", "state=${service.connectionState.name}")
    service.getSystemService(NotificationManager::class.java)
        .notify(WhiteDnsVpnService.NOTIFICATION_ID, service.buildNotification(service.getString(R.string.connection_recovering)))
    service.reconnect("healthRecovery", false)
}
