package app.vpn

import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The main screen's refresh of user subscription [id], launched by ActionRunner(2): fetches it
 * again, redraws the list and returns the message with its connection count.
 */
class UserSubscriptionRefresh(
    private val activity: MainActivity,
    private val id: String,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val saved = activity.userSubscriptionManager.refresh(id)
        // Views change only on the main thread; the refresh before it runs in the caller's
        // context.
        withContext(Dispatchers.Main) { activity.rebuildSubscriptionList() }
        return activity.getString(R.string.subscription_updated, activity.formatCount(saved.connectionCount))
    }
}
