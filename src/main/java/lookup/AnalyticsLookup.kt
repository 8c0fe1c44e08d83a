/*
 * Turns a subscription id into a parsed snapshot, either from the copy on disk or from a fresh
 * fetch. resolveNow chooses between the two by refresh mode and age. User subscriptions are
 * fetched through SubscriptionRefresher. Built-in ones are fetched here and written to a per-id
 * YAML file plus a saved catalog. storedSnapshot reads back whichever file applies, so both paths
 * end in the same snapshot form.
 */
package lookup

import app.data.ConfigRepository
import app.vpn.MihomoSubscriptionSnapshot
import app.vpn.RefreshMode
import app.vpn.ResolvedSnapshot
import app.vpn.SnapshotOrigin
import app.vpn.SourceKind
import app.vpn.SubscriptionParser
import app.vpn.SubscriptionRefresher
import app.vpn.SubscriptionStore
import app.vpn.UserSubscription
import app.vpn.saveCatalog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches subscriptions for the repository: the built-in ones from their address setting, the
 * user's from their own address (or stored text). IfStale reuses a body younger than 30 minutes.
 */
class AnalyticsLookup(private val repository: ConfigRepository) {
    private val store: SubscriptionStore
        get() = repository.subscriptionStore

    /**
     * Neither argument may be null; a null id or mode throws NullPointerException on the IO
     * thread.
     */
    suspend fun resolve(id: String?, mode: RefreshMode?): ResolvedSnapshot = withContext(Dispatchers.IO) {
        resolveNow(id!!, mode!!)
    }

    private fun resolveNow(id: String, mode: RefreshMode): ResolvedSnapshot {
        val user = store.subscriptions().firstOrNull { it.id == id }
        val stored = storedSnapshot(id, user)
        val fetchedAt = stored?.catalog?.fetchedAt ?: 0L
        // The stored copy is reused only in IfStale mode, and only if it is inline text or was
        // fetched under 30 minutes ago. For example, a copy fetched 20 minutes ago is reused,
        // while one fetched 40 minutes ago is fetched again. A missing fetch time counts as 0, so
        // such a copy looks stale unless it is inline.
        if (stored != null && mode == RefreshMode.IfStale &&
            (user?.sourceKind == SourceKind.Inline || System.currentTimeMillis() - fetchedAt < STALE_AFTER_MS)) {
            return ResolvedSnapshot(stored, SnapshotOrigin.Stored)
        }
        return try {
            val snapshot = if (user != null) {
                SubscriptionRefresher(user, repository.context, user.name, user.input).run()
                // The refresher saves its result and returns no snapshot, so the subscription is
                // looked up again and its file is re-read. A missing file becomes an IOException.
                storedSnapshot(id, store.subscriptions().firstOrNull { it.id == id }) ?: throw IOException("Subscription $id was not stored")
            } else {
                val imported = SubscriptionParser.import(SubscriptionParser.fetch(builtInUrl(id), ConfigRepository.FETCH_TIMEOUT_MS.toLong()))
                SubscriptionParser.snapshot(imported.yaml, System.currentTimeMillis()).also {
                    repository.saveCatalog(id, it.catalog)
                    builtInFile(id).writeText(imported.yaml)
                }
            }
            ResolvedSnapshot(snapshot, SnapshotOrigin.Rendered)
        } catch (e: Exception) {
            // The error is rethrown in Force mode or when nothing is stored. Otherwise the old
            // snapshot comes back marked Failed.
            if (mode == RefreshMode.Force || stored == null) throw e
            ResolvedSnapshot(stored, SnapshotOrigin.Failed)
        }
    }

    /**
     * The address of built-in subscription [id]: a setting in the repository's preferences
     * ("subscription_url" for the main one, "subscription_url_<id>" for the others).
     */
    fun builtInUrl(id: String): String =
        if (id == SubscriptionStore.DEFAULT_SUBSCRIPTION_ID) repository.subscriptionUrl()
        else repository.prefs.getString(ConfigRepository.KEY_SUBSCRIPTION_URL + "_" + id, null)?.takeIf { it.isNotBlank() }
            ?: throw IOException("No address is set for subscription $id")

    private fun builtInFile(id: String) = File(repository.context.filesDir, "subscription-$id.yaml")

    private fun storedSnapshot(id: String, user: UserSubscription?): MihomoSubscriptionSnapshot? {
        val file = if (user != null) store.configFile(id) else builtInFile(id)
        if (!file.isFile) return null
        // The fetch time comes from the user entry, then from the saved catalog, and finally from
        // the file's modification time.
        val fetchedAt = user?.fetchedAt ?: store.loadCatalog(id)?.fetchedAt ?: file.lastModified()
        // A file that cannot be read or parsed counts as having no stored copy.
        return try {
            SubscriptionParser.snapshot(file.readText(), fetchedAt)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val STALE_AFTER_MS = 30 * 60 * 1000L
    }
}
