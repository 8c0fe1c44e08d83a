package app.vpn

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's subscriptions and which one connect uses, kept in the preferences
 * "white_dns_subscriptions". The built-in subscription "whitedns" is active until another is chosen.
 */
class SubscriptionStore(@JvmField val context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The id of the subscription that connect uses. */
    fun getActiveId(): String = prefs.getString(KEY_ACTIVE_ID, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SUBSCRIPTION_ID

    fun setActiveSubscription(id: String) {
        prefs.edit().putString(KEY_ACTIVE_ID, id).apply()
    }

    companion object {
        const val PREFS_NAME = "white_dns_subscriptions"
        const val KEY_ACTIVE_ID = "active_subscription_id"
        const val DEFAULT_SUBSCRIPTION_ID = "whitedns"

        /** Guards read-modify-write sequences on the store's files and preferences. */
        @JvmField
        val lock = Any()

        /** The subscriptions that the app ships, refreshed beside the user's own. */
        @JvmField
        val defaultSubscriptionIds: List<String> = listOf(DEFAULT_SUBSCRIPTION_ID)
    }
}
