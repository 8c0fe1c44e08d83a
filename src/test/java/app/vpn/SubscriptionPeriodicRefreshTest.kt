/*
 * Runs configRefreshLoop on the main looper for a service whose state is Started and whose stored
 * subscription URL points at the local server. It then advances the looper clock: at 29 minutes
 * nothing is stored for the default subscription, and from the 30th minute its catalog holds the
 * two served profiles.
 */
package app.vpn

import app.data.ConfigRepository
import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** While the service is Started, the subscriptions are fetched again every 30 minutes. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPeriodicRefreshTest {
    @Test
    fun refreshesEveryThirtyMinutesWhileStarted() {
        SubscriptionServer().use { server ->
            server.put("/builtin.yaml", SubscriptionServer.clashYaml("Berlin", "Paris"))
            val service = Robolectric.setupService(WhiteDnsVpnService::class.java)
            service.getSharedPreferences(ConfigRepository.PREFS_NAME, 0).edit()
                .putString(ConfigRepository.KEY_SUBSCRIPTION_URL, server.url("/builtin.yaml")).commit()
            // The loop refreshes only while Started, so the state is set before it is launched.
            service.state = StartedState.started
            val scope = MainScope()
            // Dispatchers.Main runs on Robolectric's main looper, so idling it for a duration
            // advances the loop's delays.
            scope.launch(Dispatchers.Main) { configRefreshLoop(service) }
            ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.MINUTES)
            assertNull(SubscriptionStore(service).loadCatalog(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID))
            // Reaches the 30th minute. waitFor then polls because the fetch completes after the
            // timer fires.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES)
            SubscriptionServer.waitFor { SubscriptionStore(service).loadCatalog(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID) != null }
            assertEquals(2, SubscriptionStore(service).loadCatalog(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID)!!.profiles.size)
            // Stops the loop before use closes the server.
            scope.cancel()
        }
    }
}
