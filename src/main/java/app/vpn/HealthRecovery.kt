package app.vpn

import android.app.Notification
import android.app.NotificationManager
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService

/** True while a session is up: started, or starting again while it waits for a network ([busy]). */
fun ConnectionState2.isActiveState(busy: Boolean): Boolean = isActiveState(this, busy)

/** Posts [notification] when the notification service is there (getSystemService may give none). */
fun NotificationManager?.notify(id: Int, notification: Notification) {
    this?.notify(id, notification)
}

/**
 * Recovery after consecutive failed health checks: says so in the service's notification, forgets
 * the failing server's delay records and last-profile entry (SubscriptionCleanupTask), then the
 * saved endpoint, profile and clean-IP results (ClearUnusedSubscriptions, which also drops the
 * delay records of subscriptions not in use) so that the reconnect scans afresh, and restarts the
 * connection with the current settings, the health failure handed on. Runs on the main thread.
 */
fun recoverConnection(service: WhiteDnsVpnService) {
    // A service that is stopping is left to stop; reconnecting here would start it again.
    if (service.stopping) return
    AppLogger.info(service, "mihomo.postConnect.recovery.reconnect", "state=${service.connectionState.name}")
    // The server in use, as the background probe or a live switch resolved it.
    val failing = service.activeServerName.takeIf { it.isNotBlank() }?.let { name ->
        service.subscriptionStore.loadCatalog(service.subscriptionId)?.profiles?.filterIsInstance<ConnectionProfile>()?.firstOrNull { it.tag == name }
    }
    // A blank server name, a missing catalog or an unknown tag skips forgetting the server.
    if (failing != null) {
        // Run to its end here with no continuation; the Pair holds the removed record count and
        // whether the last profile was cleared.
        val forgotten = SubscriptionCleanupTask(service, service.subscriptionId, failing, null).invokeSuspend(Unit) as Pair<*, *>
        AppLogger.info(service, "mihomo.postConnect.recovery.profile.forgotten", "proxy=${failing.tag} delayRecordsRemoved=${forgotten.first} lastProfileCleared=${forgotten.second}")
    }
    // Runs whether or not a failing server was found.
    val removed = ClearUnusedSubscriptions(service, service.subscriptionId, null).invokeSuspend(Unit) as Int
    AppLogger.info(service, "mihomo.postConnect.recovery.cleanup", "subscription=${service.subscriptionId} delayRecordsRemoved=$removed")
    // The notice is posted before the reconnect; with no notification service it is skipped.
    service.getSystemService(NotificationManager::class.java)
        .notify(WhiteDnsVpnService.NOTIFICATION_ID, service.buildNotification(service.getString(R.string.connection_recovering)))
    // The new session keeps the health failure, so a start that fails with an I/O error is tried once more.
    service.reconnect("healthRecovery", false, false, MihomoHealthException(java.io.IOException("The connection failed its health checks")))
}
