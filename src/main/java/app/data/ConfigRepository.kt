package app.data

import android.content.Context
import android.content.SharedPreferences
import app.vpn.SubscriptionStore
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Where the subscriptions come from. The address of the subscription that the app ships is a
 * setting (preferences "white_dns_config", key "subscription_url"); the default stays as shipped.
 */
class ConfigRepository(context: Context) {
    @JvmField
    val context: Context = context.applicationContext ?: context

    @JvmField
    val prefs: SharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmField
    val subscriptionStore = SubscriptionStore(this.context)

    /** The address of the built-in subscription. */
    fun subscriptionUrl(): String = prefs.getString(KEY_SUBSCRIPTION_URL, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SUBSCRIPTION_URL

    /** The address a subscription is fetched from. */
    fun sourceUrl(subscriptionId: String): String = when (subscriptionId) {
        SubscriptionStore.DEFAULT_SUBSCRIPTION_ID -> subscriptionUrl()
        else -> throw IOException("Unknown subscription: $subscriptionId")
    }

    /** Fetches the subscription's configuration text (a GET on IO, 2xx only, at most 8 MiB). */
    suspend fun fetchConfigText(subscriptionId: String, timeoutMs: Int = FETCH_TIMEOUT_MS): String = withContext(Dispatchers.IO) {
        val url = URL(sourceUrl(subscriptionId))
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Accept", "*/*")
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("Subscription $subscriptionId answered HTTP $code")
            connection.inputStream.use { input ->
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    if (out.size() > MAX_CONFIG_BYTES) throw IOException("Subscription $subscriptionId is larger than $MAX_CONFIG_BYTES bytes")
                }
                out.toString(Charsets.UTF_8.name())
            }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val PREFS_NAME = "white_dns_config"
        const val KEY_SUBSCRIPTION_URL = "subscription_url"
        const val DEFAULT_SUBSCRIPTION_URL = "https://subscription.whitedns.invalid/whitedns.yaml"
        const val FETCH_TIMEOUT_MS = 15_000
        const val MAX_CONFIG_BYTES = 8 * 1024 * 1024

        /** The subscription ids that the app itself serves. */
        @JvmField
        val supportedIds: Set<String> = setOf(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID, "whitevpn-private")
    }
}
