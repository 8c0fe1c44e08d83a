/*
 * Downloads one update through the controller's engine. On success it carries the auto-install
 * choice into pendingAutoInstall; on failure it marks the update Failed and reports it.
 */
package app.vpn

import com.whitedns.vpn.R
import java.util.concurrent.CancellationException

internal class UpdateDownloadJob(
    private val updater: UpdateController,
    private val info: UpdateInfo
) {
    suspend fun run() {
        try {
            try {
                updater.engine.download(info)
                updater.activeJob = null
                updater.pendingAutoInstall = updater.autoInstall
                updater.busy = false
                updater.notifyFinished()
            } catch (err: CancellationException) {
                // Cancellation is rethrown so it is not reported as a download failure.
                throw err
            } catch (err: Exception) {
                updater.state = UpdateState.Failed
                updater.reportError("update.download.failed", err, R.string.update_toast_download_failed)
            }
        } finally {
            // Runs on every exit, including cancellation.
            updater.busy = false
            updater.release()
        }
    }
}
