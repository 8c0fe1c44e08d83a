package t

import app.vpn.SubscriptionRefresher
import app.vpn.SubscriptionStore
import app.vpn.UserSubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user subscriptions as the main screen holds them: p is the store (see
 * subscriptions.SubscriptionManagerRef); [a] adds a subscription, [d] fetches one again.
 */
open class h_2(
    @JvmField var p: Any?,
    @JvmField var q: Any?,
) {
    private val store: SubscriptionStore
        get() = p as SubscriptionStore

    /** Adds the subscription [name] from [input]: an http(s) address, fetched now, or the subscription text. */
    suspend fun a(name: String?, input: String?): UserSubscription = withContext(Dispatchers.IO) {
        SubscriptionRefresher(null, store.context, name!!, input!!).run()
    }

    /** Fetches user subscription [id] again from its address (or stored text) and saves it. */
    suspend fun d(id: String?): UserSubscription = withContext(Dispatchers.IO) {
        val subscription = store.subscriptions().first { it.id == id }
        SubscriptionRefresher(subscription, store.context, subscription.name, subscription.input).run()
    }
}
