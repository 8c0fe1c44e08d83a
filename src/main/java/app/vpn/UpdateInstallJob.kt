/*
 * Waits for the engine's verified update file and, when auto-install is on, opens the system
 * package installer on it through a FileProvider URI. A missing file or an engine error marks the
 * update Failed, while a failed launch is only reported. Every exit clears busy and calls release.
 */
package app.vpn

import android.content.Intent
import androidx.core.content.FileProvider
import com.whitedns.vpn.R
import java.io.File
import java.util.concurrent.CancellationException

internal class UpdateInstallJob(
    private val updater: UpdateController
) {
    suspend fun run() {
        try {
            val file: File = try {
                // error() turns a null result into an exception, so it takes the same failure
                // branch below.
                updater.engine.awaitVerifiedFile() ?: error("No verified update available")
            } catch (err: CancellationException) {
                throw err
            } catch (err: Exception) {
                updater.state = UpdateState.Failed
                updater.reportError("update.install.failed", err, R.string.update_toast_install_failed)
                return
            }
            val autoInstall = updater.autoInstall
            val activity = updater.activity
            if (!autoInstall) {
                return
            }
            try {
                // The authority is the package name plus ".updates"; if no provider matches it,
                // getUriForFile throws into the catch below.
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.updates", file)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    // Lets the installer read the content URI without file access.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(intent)
                // activeJob is cleared only after a launch; the early returns leave it set.
                updater.activeJob = null
            } catch (err: CancellationException) {
                throw err
            } catch (err: Exception) {
                updater.reportError("update.install.failed", err, R.string.update_toast_install_failed)
            }
        } finally {
            updater.busy = false
            updater.release()
        }
    }
}
