/*
 * Fetches the subscription named "whitevpn-private" through a new ConfigRepository for the
 * activity. On success it rebuilds the activity's subscription list. A failure is caught by
 * runCatching and logged, not thrown.
 */
package app.vpn

import app.data.ConfigRepository
import com.whitedns.vpn.MainActivity

internal class PrivateSubscriptionFetch(
    private val activity: MainActivity
) {
    suspend fun run() {
        runCatching {
            val repository = ConfigRepository(activity)
            repository.fetchSubscription("whitevpn-private")
        }
            .onSuccess {
                activity.rebuildSubscriptionList()
            }
            .onFailure { error ->
                Analytics.logFailure(
                    activity,
                    "activity.privateSubscription.fetch.failed",
                    error = error
                )
            }
    }

}
