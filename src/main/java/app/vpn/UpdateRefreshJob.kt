/*
 * Refreshes the update state on the IO dispatcher and publishes it. It repeats about once a second
 * only while the state is Retrying and keepRefreshing stays true. Clearing autoInstallPending
 * first means a ready download triggers onDownloadReady once.
 */
package app.vpn

import com.whitedns.vpn.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UpdateRefreshJob(
    private val controller: UpdateController
) {
    suspend operator fun invoke() {
        while (true) {
            try {
                val updater = controller.updater
                controller.state = withContext(Dispatchers.IO) { updater.refresh() }
                controller.publishState()
                if (controller.state is UpdateState.DownloadReady && controller.autoInstallPending && controller.keepRefreshing) {
                    controller.autoInstallPending = false
                    controller.onDownloadReady()
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown instead of being turned into Failed.
                throw error
            } catch (error: Exception) {
                controller.state = UpdateState.Failed
                controller.fail(event = "update.refresh.failed", error = error, fallback = R.string.download_error)
            }
            // Any state other than Retrying ends the loop, including Failed.
            if (controller.state !is UpdateState.Retrying) return
            delay(1000L)
            if (!controller.keepRefreshing) return
        }
    }
}
