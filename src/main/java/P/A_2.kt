package P

import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The main screen's refresh of user subscription [id] (kind 1, launched by ActionRunner(2)):
 * fetches it again, redraws the list and returns the message with its connection count.
 */
class A_2(
    private val activity: MainActivity,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend () -> String {
    override suspend fun invoke(): String {
        val saved = activity.userSubscriptionManager.d(id)
        withContext(Dispatchers.Main) { activity.rebuildSubscriptionList() }
        return activity.getString(R.string.subscription_updated, activity.formatCount(saved.connectionCount))
    }
}
