package subscriptions

import app.vpn.SubscriptionRefresher
import app.vpn.SubscriptionStore
import app.vpn.UserSubscription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user subscriptions as the main screen holds them: [subscriptionStore] keeps them, [add] adds
 * one, [refresh] fetches one again, [find] looks one up by id, and [selection] names the active one.
 */
class SubscriptionManagerRef(@JvmField val subscriptionStore: SubscriptionStore) {
    @JvmField
    val selection = Selection()

    /** Adds the subscription [name] from [input]: an http(s) address, fetched now, or the subscription text. */
    suspend fun add(name: String?, input: String?): UserSubscription = withContext(Dispatchers.IO) {
        // A null name or input throws NullPointerException on the IO dispatcher.
        SubscriptionRefresher(null, subscriptionStore.context, name!!, input!!).run()
    }

    /** Fetches user subscription [id] again from its address (or stored text) and saves it. */
    suspend fun refresh(id: String?): UserSubscription = withContext(Dispatchers.IO) {
        // Throws NoSuchElementException when no user subscription has this id; a null id matches
        // none.
        val subscription = subscriptionStore.subscriptions().first { it.id == id }
        SubscriptionRefresher(subscription, subscriptionStore.context, subscription.name, subscription.input).run()
    }

    /** The user subscription with [id], or null. */
    fun find(id: String): UserSubscription? = subscriptionStore.subscriptions().firstOrNull { it.id == id }

    /**
     * Inner, so it reads the outer store through find.
     */
    inner class Selection {
        /** The name of the active user subscription; null while a built-in one is active. */
        fun selectedName(): String? = find(subscriptionStore.getActiveId())?.name
    }
}
