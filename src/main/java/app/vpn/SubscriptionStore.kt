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

    /** The subscription chosen on the main screen (the active one). */
    fun getSelectedId(): String = getActiveId()

    /** Delay-test results, one per subscription and server fingerprint ("white_dns_delay_cache"). */
    private val delayPrefs: SharedPreferences by lazy { context.getSharedPreferences(DELAY_PREFS_NAME, Context.MODE_PRIVATE) }

    /** Stores the delay records of a test batch; a later record for a server replaces the earlier. */
    fun saveBatch(records: List<ConnectionDelayRecord>) = saveDelayRecords(records)

    fun saveDelayRecords(records: List<ConnectionDelayRecord>) {
        synchronized(lock) {
            val editor = delayPrefs.edit()
            for (record in records) {
                val json = org.json.JSONObject()
                    .put("delayMs", record.delayMs ?: org.json.JSONObject.NULL)
                    .put("status", record.status.name)
                    .put("testedAt", record.testedAt)
                    .put("speedKbps", record.speedKbps ?: org.json.JSONObject.NULL)
                editor.putString(delayKey(record.subscriptionId, record.fingerprint), json.toString())
            }
            editor.commit()
        }
    }

    /** The stored delay records of [profiles] in [subscriptionId], in the profiles' order. */
    fun delayRecords(subscriptionId: String, profiles: List<ConnectionProfile>): List<ConnectionDelayRecord> =
        profiles.mapNotNull { profile ->
            val text = delayPrefs.getString(delayKey(subscriptionId, profile.fingerprint), null) ?: return@mapNotNull null
            runCatching {
                val json = org.json.JSONObject(text)
                ConnectionDelayRecord(
                    subscriptionId,
                    profile.fingerprint,
                    if (json.isNull("delayMs")) null else json.getInt("delayMs"),
                    DelayStatus.valueOf(json.getString("status")),
                    json.getLong("testedAt"),
                    if (json.isNull("speedKbps")) null else json.getInt("speedKbps"),
                )
            }.getOrNull()
        }

    private fun delayKey(subscriptionId: String, fingerprint: String) = "delay:$subscriptionId:$fingerprint"

    fun setActiveSubscription(id: String) {
        prefs.edit().putString(KEY_ACTIVE_ID, id).apply()
    }

    companion object {
        const val PREFS_NAME = "white_dns_subscriptions"
        const val KEY_ACTIVE_ID = "active_subscription_id"
        const val DEFAULT_SUBSCRIPTION_ID = "whitedns"
        const val DELAY_PREFS_NAME = "white_dns_delay_cache"

        /** Guards read-modify-write sequences on the store's files and preferences. */
        @JvmField
        val lock = Any()

        /** The subscriptions that the app ships, refreshed beside the user's own. */
        @JvmField
        val defaultSubscriptionIds: List<String> = listOf(DEFAULT_SUBSCRIPTION_ID)
    }
}
