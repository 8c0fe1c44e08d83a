package subscriptions

import app.vpn.SubscriptionStore
import app.vpn.UserSubscription

/**
 * The screen's handle on the subscriptions: [manager] (also p) is the store, q looks a user
 * subscription up by id, and [selection] names the active one.
 */
class SubscriptionManagerRef(store: SubscriptionStore) : t.h_2(store, null) {
    @JvmField
    val manager: Any = store

    val subscriptionStore: SubscriptionStore
        get() = p as SubscriptionStore

    @JvmField
    val selection = Selection()

    /** The user subscription with [id], or null. */
    fun find(id: String): UserSubscription? = subscriptionStore.subscriptions().firstOrNull { it.id == id }

    inner class Selection {
        /** The name of the active user subscription; null while a built-in one is active. */
        fun selectedName(): String? = find(subscriptionStore.getActiveId())?.name
    }
}
