package app.data

import android.content.Context
import android.content.SharedPreferences
import app.vpn.SubscriptionStore
import app.vpn.resolveSubscription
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
    /**
     * Uses the application context when there is one, and falls back to the given context when
     * applicationContext is null.
     */
    @JvmField
    val context: Context = context.applicationContext ?: context

    @JvmField
    val prefs: SharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmField
    val subscriptionStore = SubscriptionStore(this.context)

    /** The address of the built-in subscription. */
    fun subscriptionUrl(): String = prefs.getString(KEY_SUBSCRIPTION_URL, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SUBSCRIPTION_URL

    /** The active subscription's catalog (its servers give the locations), fetched again when stale. */
    suspend fun fetchLocation(): app.vpn.SubscriptionCatalog = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because resolving may fetch the subscription again.
        resolveSubscription(subscriptionStore.getActiveId()).catalog
    }

    /** The release source of the update check (key "latest_source"), or LatestReleaseFetcher's address. */
    fun latestSource(): app.vpn.ReleaseParser = app.vpn.ReleaseParser(
        prefs.getString(KEY_LATEST_SOURCE, null)?.trim()?.takeIf { it.isNotEmpty() } ?: DEFAULT_LATEST_SOURCE
    )

    /** The latest release stored by the last update check, or null. */
    fun latestRelease(): app.vpn.UpdateInfo? = prefs.getString(KEY_LATEST, null)?.let { fromJson(org.json.JSONObject(it)) }

    /** The update downloads (download manager, verification) that ConfigFileLoader completes. */
    private val updates by lazy { app.vpn.UpdateEngine(this.context) }

    /** The update download requested last, or null. */
    fun pendingDownload(): app.vpn.PendingDownload? = updates.pending()

    /** The state of the pending download after the last [refreshPending], read back by UpdateEngine.refresh. */
    @Volatile
    var pendingState: app.vpn.UpdateState = app.vpn.IdleUpdateState
        private set

    /** Resolves [pending], read under [mutex] by ConfigRefresher, into [pendingState]. */
    suspend fun refreshPending(pending: app.vpn.PendingDownload?) {
        // A null pending resets the state to idle without asking UpdateEngine.
        pendingState = if (pending == null) app.vpn.IdleUpdateState else app.vpn.refreshDownload(updates)
    }

    /** Waits until [pending] has been downloaded and verified; throws when it failed or was dropped. */
    suspend fun download(pending: app.vpn.PendingDownload) {
        // Polls once a second while the download is retrying. Any state other than ready or
        // retrying ends the wait with an IOException, which carries the engine's last error when
        // there is one.
        while (true) {
            // Under [mutex] already (ConfigFileLoader), so the state is read without ConfigRefresher.
            when (app.vpn.refreshDownload(updates)) {
                is app.vpn.UpdateState.DownloadReady -> return
                is app.vpn.UpdateState.Retrying -> kotlinx.coroutines.delay(1000L)
                else -> throw IOException(updates.lastError() ?: "Update download ${pending.id} did not complete")
            }
        }
    }

    /** The verified update file. */
    fun cacheFile(): java.io.File = updates.file()

    /** Records that [pending] failed. */
    fun markFailed(pending: app.vpn.PendingDownload, error: Exception) = updates.onFailed(pending, error)

    companion object {
        const val KEY_LATEST_SOURCE = "latest_source"

        /** The shipped release source: the address fetchLatestRelease (LatestReleaseFetcher.kt) reads. */
        const val DEFAULT_LATEST_SOURCE = "https://api.github.com/repos/example-org/example-app/releases/latest"
        // Holds the JSON written by toJson; prepare removes it when it is unreadable or no longer
        // an update.
        const val KEY_LATEST = "latest"

        /** Held while the release information is fetched or changed. */
        @JvmField
        val mutex = kotlinx.coroutines.sync.Mutex()

        /** Drops a stored latest release that is no longer newer than the installed build. */
        @JvmStatic
        fun prepare(repository: ConfigRepository) {
            // Text that is not valid JSON, or lacks tag_name or version, counts as no release and
            // is removed below instead of throwing.
            val stored = try {
                repository.latestRelease()
            } catch (e: org.json.JSONException) {
                null
            }
            // apply() writes the file in the background, but prefs already lacks the key when this
            // returns.
            if (stored == null || !stored.hasUpdate()) repository.prefs.edit().remove(KEY_LATEST).apply()
        }

        /** A release as JSON: tag, version and the two assets. */
        @JvmStatic
        fun toJson(info: app.vpn.UpdateInfo): org.json.JSONObject = org.json.JSONObject()
            .put("tag_name", info.tagName)
            .put("version", info.version)
            .put("apk", info.apkAsset?.let { assetJson(it) } ?: org.json.JSONObject.NULL)
            .put("checksums", info.checksumsAsset?.let { assetJson(it) } ?: org.json.JSONObject.NULL)

        /** The release written by [toJson]. */
        @JvmStatic
        fun fromJson(json: org.json.JSONObject): app.vpn.UpdateInfo = app.vpn.UpdateInfo(
            json.getString("tag_name"),
            json.getString("version"),
            json.optJSONObject("apk")?.let { asset(it) },
            json.optJSONObject("checksums")?.let { asset(it) },
        )

        // Writes the four keys that asset() reads back; the two must keep the same names.
        private fun assetJson(asset: app.vpn.ReleaseAsset) = org.json.JSONObject()
            .put("id", asset.id).put("name", asset.name).put("url", asset.url).put("size", asset.size)

        // getLong and getString throw JSONException when a key is missing, so one bad asset makes
        // the whole stored release unreadable.
        private fun asset(json: org.json.JSONObject) =
            app.vpn.ReleaseAsset(json.getLong("id"), json.getString("name"), json.getString("url"), json.getLong("size"))

        // The one preferences file for the subscription address, the release source and the stored
        // release.
        const val PREFS_NAME = "white_dns_config"
        const val KEY_SUBSCRIPTION_URL = "subscription_url"
        const val DEFAULT_SUBSCRIPTION_URL = "https://subscription.whitedns.invalid/whitedns.yaml"
        const val FETCH_TIMEOUT_MS = 15_000

        /** The subscription ids that the app itself serves. */
        @JvmField
        val supportedIds: Set<String> = setOf(SubscriptionStore.DEFAULT_SUBSCRIPTION_ID, "whitevpn-private")
    }
}
