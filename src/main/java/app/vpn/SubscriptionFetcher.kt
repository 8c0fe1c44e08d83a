package app.vpn

import app.data.ConfigRepository
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/** Where a resolved snapshot came from: fetched now, reused from storage, or stored after a failed fetch. */
enum class SnapshotOrigin { Rendered, Stored, Failed }

/** A subscription's snapshot and where it came from. */
class ResolvedSnapshot(@JvmField val snapshot: MihomoSubscriptionSnapshot, @JvmField val origin: SnapshotOrigin)

/**
 * Fetches subscriptions for the repository: the built-in ones from their address setting, the
 * user's from their own address (or stored text). IfStale reuses a body younger than 30 minutes.
 */
class SubscriptionFetcher(private val repository: ConfigRepository) {
    private val store: SubscriptionStore
        get() = repository.subscriptionStore

    fun resolve(id: String, mode: RefreshMode): ResolvedSnapshot {
        val user = store.subscriptions().firstOrNull { it.id == id }
        val stored = storedSnapshot(id, user)
        val fetchedAt = stored?.catalog?.fetchedAt ?: 0L
        if (stored != null && mode == RefreshMode.IfStale &&
            (user?.sourceKind == SourceKind.Inline || System.currentTimeMillis() - fetchedAt < STALE_AFTER_MS)) {
            return ResolvedSnapshot(stored, SnapshotOrigin.Stored)
        }
        return try {
            val snapshot = if (user != null) {
                SubscriptionRefresher(user, repository.context, user.name, user.input).run()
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
        val fetchedAt = user?.fetchedAt ?: store.loadCatalog(id)?.fetchedAt ?: file.lastModified()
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

/** The repository that holds the subscription store (the repository itself). */
val ConfigRepository.container: ConfigRepository
    get() = this

val ConfigRepository.subscriptionFetcher: SubscriptionFetcher
    get() = SubscriptionFetcher(this)

/** Saves built-in subscription [id]'s catalog where SubscriptionStore.loadCatalog reads it. */
fun ConfigRepository.saveCatalog(id: String, catalog: SubscriptionCatalog) {
    val profiles = JSONArray()
    for (p in catalog.profiles.filterIsInstance<ConnectionProfile>()) {
        profiles.put(
            JSONObject().put("tag", p.tag).put("type", p.type).put("server", p.server).put("port", p.port)
                .put("transport", p.transport).put("validationHost", p.validationHost)
                .put("fingerprint", p.fingerprint).put("outboundJson", p.outboundJson ?: JSONObject.NULL)
        )
    }
    val name = if (id == SubscriptionStore.DEFAULT_SUBSCRIPTION_ID) "subscription-catalog.json" else "private-subscription-catalog.json"
    ProxyConfigUtils.writeAtomically(File(context.filesDir, name), JSONObject().put("fetchedAt", catalog.fetchedAt).put("profiles", profiles).toString())
}

/** Fetches subscription [id] now, ignoring staleness. */
suspend fun ConfigRepository.fetchSubscription(id: String): MihomoSubscriptionSnapshot = ManualSubscriptionFetch(this, id).run()

/** Refreshes every stale subscription, the built-in ones and the user's. */
suspend fun ConfigRepository.refreshSubscriptions() = BackgroundSubscriptionRefresh(this).run()
