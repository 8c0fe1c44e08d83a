/*
 * Clears the stored subscriptions, two scan-related preference entries and a whole preference
 * file. It then resets every SubscriptionRegistry entry and refetches each ID in
 * SubscriptionStore.subscriptionIds. Returns the number of subscriptions removed and the number of
 * refetches that failed.
 */
package app.vpn

import com.whitedns.vpn.MainActivity
import app.data.ConfigRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun repairSubscriptionsCoroutine(arg: MainActivity): Pair<Int, Int> {
    val subStore = SubscriptionStore(arg)
    var subCount = 0
    // Loading and clearing happen under one lock so no other holder of SubscriptionStore.lock runs
    // between them. The loaded count becomes the first result.
    synchronized(SubscriptionStore.lock) {
        val subList = subStore.loadSubscriptions()
        subStore.saveSubscriptions(emptyList())
        subCount = subList.size
    }
    arg.getSharedPreferences("white_dns_scan_state", android.content.Context.MODE_PRIVATE)
        .edit().remove("last_endpoint").remove("last_profile").apply()
    arg.getSharedPreferences("white_dns_clean_ip", android.content.Context.MODE_PRIVATE)
        .edit().clear().apply()
    synchronized(SubscriptionRegistry.INSTANCE) {
        // Every registry entry is replaced by its reset state.
        SubscriptionRegistry.entries.replaceAll { _, entry -> (entry as DelayTestResult).reset() }
    }
    val registry = ConfigRepository(arg)
    var failCnt = 0
    // Each fetch runs on its own. A failure is logged and counted so the remaining IDs are still
    // tried, while cancellation stops the loop.
    for (subId in SubscriptionStore.subscriptionIds) {
        try {
            withContext(Dispatchers.IO) { ManualSubscriptionFetch(registry, subId).run() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            failCnt++
            EventLog.error(arg, "connection.repair.subscription.failed", "subscription=$subId", e)
        }
    }
    return subCount to failCnt
}
