package app.vpn

import com.whitedns.vpn.R
import java.util.concurrent.CancellationException

/** Cancels the update engine's work, then clears the busy flag and republishes on every path. */
private class CancelUpdateCoroutine(private val controller: UpdateController) {
    suspend operator fun invoke() {
        try {
            controller.engine.cancel()
            controller.state = IdleUpdateState
            controller.message = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            controller.showError("update.cancel.failed", e, R.string.update_failed_generic)
        } finally {
            // Runs on success, failure and cancellation alike, so the busy flag never stays set.
            controller.cancelling = false
            controller.publish()
        }
    }
}

/** Cancels the pending update of [controller]. */
internal suspend fun runCancelUpdate(controller: UpdateController) = CancelUpdateCoroutine(controller)()
