package app.vpn

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.whitedns.vpn.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

private class SubscriptionRefreshJob(
    private val kind: UserSubscription?,
    private val activity: MainActivity,
    private val value: String,
    private val configUrl: String,
    private val progress: AlertDialog
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form ConfirmClickListener launches; the last argument (a continuation) is not used. */
    constructor(kind: UserSubscription?, activity: MainActivity, value: String, configUrl: String, progress: AlertDialog, completion: kotlin.coroutines.Continuation<*>?) :
        this(kind, activity, value, configUrl, progress)

    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope) = invoke()

    /**
     * Runs the refresh on the IO dispatcher, then updates the UI on the calling context; errors
     * are caught and shown as a toast rather than thrown, unless the caller was cancelled.
     */
    suspend operator fun invoke() {
        val result = runCatching {
            // A new subscription is added through the screen's subscription manager.
            if (kind == null) activity.userSubscriptionManager.add(value, configUrl) else withContext(Dispatchers.IO) {
                SubscriptionRefresher(
                    kind = kind,
                    activity = activity,
                    value = value,
                    configUrl = configUrl
                ).run()
            }
        }
        currentCoroutineContext().ensureActive()

        result.getOrNull()?.let { connectionCount ->
            progress.dismiss()

            activity.rebuildSubscriptionList()
            activity.updateConnectionDetails(activity.connectionState)

            // Enabled state is refreshed only when the refreshed subscription is the selected one;
            // a null kind matches only a null selected name.
            if (kind?.name == activity.userSubscriptionManager.selection.selectedName()) {
                activity.refreshEnabledState()
            }

            Toast.makeText(
                activity,
                activity.getString(
                    if (kind == null) 2131821089
                    else 2131821116,
                    activity.formatCount(connectionCount.connectionCount)
                ),
                Toast.LENGTH_SHORT
            ).show()
        }

        result.exceptionOrNull()?.let {
            // On failure the dialog stays open and its positive button is enabled again so the
            // refresh can be retried.
            progress.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = true
            Toast.makeText(
                activity,
                activity.getStringById(
                    if (kind == null) 2131821087
                    else 2131821115
                ),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
