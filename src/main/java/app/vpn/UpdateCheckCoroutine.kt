/*
 * Runs one update check through the controller's engine, may set a user-facing result message, and
 * may start an install. An interactive check reports its result or failure in the message and
 * skips the skipped-version and pending-install guards; a background check sets no message. In
 * every case the finally block clears the checking flag and republishes.
 */
package app.vpn

import com.whitedns.vpn.R
import java.util.concurrent.CancellationException

/** [notifyUser] selects interactive feedback. */
private class UpdateCheckCoroutine(
    private val controller: UpdateController,
    private val notifyUser: Boolean,
) {
    suspend operator fun invoke() {
        try {
            val updater = controller.engine
            val info = updater.checkForUpdate()
            val current = TextUtils2.isAtLeast(info.version, "1.7.1")
            // The message is update_ahead when isAtLeast fails for the fetched version against
            // "1.7.1"; otherwise hasUpdate() chooses between latest and available.
            if (notifyUser) controller.message = controller.context.getString(
                when {
                    !current -> R.string.update_ahead
                    !info.hasUpdate() -> R.string.update_you_have_latest
                    else -> R.string.update_available
                }
            )
            val selfThen = controller.state
            val idleOrFailed = selfThen is IdleUpdateState || selfThen is FailedUpdateState
            // An install also needs the state to be idle or failed before the check; any other
            // state blocks it.
            val notSkipped = notifyUser || updater.prefs.getString("skipped", null)
                .let { !TextUtils2.isSkipped(info.version, it) }
            // Background checks install only when nothing is pending yet.
            if (controller.autoInstall && current && info.hasUpdate() && idleOrFailed && notSkipped &&
                (notifyUser || updater.pendingInfo() == null)
            ) controller.startInstall(info)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Analytics.error(controller.context, "update.check.failed", exception = e)
            if (notifyUser) controller.message = controller.context.getString(R.string.update_check_failed)
        } finally {
            controller.checking = false; controller.publish()
        }
    }
}

/** Runs one update check for [controller]; [notifyUser] for an interactive check. */
internal suspend fun runUpdateCheck(controller: UpdateController, notifyUser: Boolean) =
    UpdateCheckCoroutine(controller, notifyUser)()
