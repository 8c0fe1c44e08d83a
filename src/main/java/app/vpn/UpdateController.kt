package app.vpn

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The update flow of the main screen: checks for a release, offers it in a dialog (skip or
 * download), follows the download, and hands the verified APK to the installer. Messages are
 * shown as toasts; [onBadge] shows or hides the settings tab's update badge.
 */
class UpdateController(
    @JvmField val activity: MainActivity,
    private val scope: CoroutineScope,
    private val palette: Palette,
    private val onBadge: (Boolean) -> Unit,
) {
    @JvmField
    val engine = UpdateEngine(activity)

    val context: Context get() = activity
    val updater: UpdateEngine get() = engine

    var state: UpdateState = IdleUpdateState
    var message: String? = null
    var checking = false
    var busy = false
    var cancelling = false
    var activeJob: Job? = null

    /** The install choice taken when the download finished, used once the file is verified. */
    var pendingAutoInstall = false
    var autoInstallPending: Boolean
        get() = pendingAutoInstall
        set(value) {
            pendingAutoInstall = value
        }

    /** Whether the screen can offer an update and start the installer: it is still shown. */
    val autoInstall: Boolean get() = !activity.isFinishing && !activity.isDestroyed

    /** Whether the download is still followed: the screen lives and no cancel is under way. */
    val keepRefreshing: Boolean get() = scope.isActive && !cancelling

    private var dialog: AlertDialog? = null
    private var shownMessage: String? = null
    private var refreshJob: Job? = null

    /** Checks for a release; [notifyUser] for an interactive check that always reports. */
    fun checkForUpdates(notifyUser: Boolean) {
        // A check already under way absorbs a second call, so two checks never run at once from
        // here.
        if (checking) return
        checking = true
        publish()
        scope.launch { runUpdateCheck(this@UpdateController, notifyUser) }
    }

    /** Offers [info]: skip this version, or download and install it. */
    fun startInstall(info: UpdateInfo) {
        // Only one offer dialog is kept: the previous one closes before the new one takes its
        // place.
        dialog?.dismiss()
        val shown = AlertDialog.Builder(activity)
            .setTitle(R.string.update_available)
            .setMessage(activity.getString(R.string.update_offer, info.version))
            .setNegativeButton(R.string.update_skip, DialogClickListener2(this, info, 0))
            .setPositiveButton(R.string.update_download, DialogClickListener2(this, info, 1))
            .show()
        // The button exists only after show(), so the accent colour is set afterwards.
        shown.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(palette.accent)
        dialog = shown
        publish()
    }

    /** Starts the download of [info]. */
    fun downloadUpdate(info: UpdateInfo) {
        // The dialog closes before the busy test, so a repeated tap still dismisses it while a
        // download runs.
        dismiss()
        if (busy) return
        busy = true
        // publish rebuilds the failure text only while message is null, so clearing it lets a new
        // attempt report its own reason.
        message = null
        activeJob = scope.launch { UpdateDownloadJob(this@UpdateController, info).run() }
    }

    /** The download was handed to the download manager: follow it until it ends. */
    fun notifyFinished() {
        autoInstallPending = pendingAutoInstall
        // Any previous refresh loop is stopped so only one follows the download.
        refreshJob?.cancel()
        refreshJob = scope.launch { UpdateRefreshJob(this@UpdateController)() }
    }

    /** The verified file is ready: hand it to the installer. */
    fun onDownloadReady() {
        busy = true
        activeJob = scope.launch { UpdateInstallJob(this@UpdateController).run() }
    }

    /** Stops the download and forgets it. */
    fun cancelUpdate() {
        if (cancelling) return
        // keepRefreshing turns false from here, which ends the refresh loop; repeated taps are
        // ignored until the cancel is done.
        cancelling = true
        // Jobs are stopped before runCancelUpdate, so no download step writes state after the
        // pending download is removed.
        activeJob?.cancel()
        activeJob = null
        refreshJob?.cancel()
        busy = false
        publish()
        scope.launch { runCancelUpdate(this@UpdateController) }
    }

    /** Closes the update dialog. */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
        publish()
    }

    /** Ends a job step: shows the state as it now is. */
    fun release() = publish()

    fun publishState() = publish()

    /** Logs [error] as [event] and tells the user [fallback]. */
    fun fail(event: String, error: Exception, fallback: Int) {
        Analytics.error(context, event, exception = error)
        message = context.getString(fallback)
        publish()
    }

    fun reportError(event: String, error: Exception, fallback: Int) = fail(event, error, fallback)

    fun showError(event: String, error: Exception, fallback: Int) = fail(event, error, fallback)

    /**
     * Shows the state: a failed download reports its reason, the badge follows a release newer
     * than the installed build (not skipped) or a verified file, and a new message is shown once.
     */
    fun publish() {
        // A failure with no message of its own shows the stored reason or, lacking one, the
        // generic download error.
        if (state === FailedUpdateState && message == null) {
            message = engine.lastError()?.let { context.getString(R.string.update_failed_reason, it) }
                ?: context.getString(R.string.download_error)
        }
        val latest = engine.latestRelease()
        val offered = latest != null && latest.hasUpdate() &&
            !TextUtils2.isSkipped(latest.version, engine.prefs.getString("skipped", null))
        onBadge(offered || state is UpdateState.DownloadReady)
        val text = message
        // shownMessage keeps the same text from toasting again on every publish; once message is
        // cleared, that text can toast again later.
        if (text != null && text != shownMessage && autoInstall) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
        }
        shownMessage = text
    }
}
