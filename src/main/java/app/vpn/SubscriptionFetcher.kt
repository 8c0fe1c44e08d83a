package app.vpn

import app.data.ConfigRepository
import java.io.File
import lookup.AnalyticsLookup
import org.json.JSONArray
import org.json.JSONObject

/** Where a resolved snapshot came from: fetched now, reused from storage, or stored after a failed fetch. */
enum class SnapshotOrigin { Rendered, Stored, Failed }

/** A subscription's snapshot and where it came from. */
class ResolvedSnapshot(@JvmField val snapshot: MihomoSubscriptionSnapshot, @JvmField val origin: SnapshotOrigin)

/** The repository that holds the subscription store (the repository itself). */
val ConfigRepository.container: ConfigRepository
    get() = this

/**
 * Each read builds a new AnalyticsLookup; nothing is kept between calls.
 */
val ConfigRepository.subscriptionFetcher: AnalyticsLookup
    get() = AnalyticsLookup(this)

/** Saves built-in subscription [id]'s catalog where SubscriptionStore.loadCatalog reads it. */
fun ConfigRepository.saveCatalog(id: String, catalog: SubscriptionCatalog) {
    val profiles = JSONArray()
    // Only ConnectionProfile entries are written. Other entries in the catalog are dropped.
    for (p in catalog.profiles.filterIsInstance<ConnectionProfile>()) {
        // JSONObject.NULL keeps the outboundJson key present; putting a plain null would remove
        // the key.
        profiles.put(
            JSONObject().put("tag", p.tag).put("type", p.type).put("server", p.server).put("port", p.port)
                .put("transport", p.transport).put("validationHost", p.validationHost)
                .put("fingerprint", p.fingerprint).put("outboundJson", p.outboundJson ?: JSONObject.NULL)
        )
    }
    // The default id gets subscription-catalog.json. Every other id writes the same private file.
    val name = if (id == SubscriptionStore.DEFAULT_SUBSCRIPTION_ID) "subscription-catalog.json" else "private-subscription-catalog.json"
    ProxyConfigUtils.writeAtomically(File(context.filesDir, name), JSONObject().put("fetchedAt", catalog.fetchedAt).put("profiles", profiles).toString())
}

/** Drops the delay-test results of subscription [id] whose server is no longer in [catalog]. */
fun ConfigRepository.pruneSubscriptionCache(id: String, catalog: SubscriptionCatalog) =
    subscriptionStore.pruneDelayRecords(id, catalog.profiles.filterIsInstance<ConnectionProfile>().map { it.fingerprint }.toSet())

/** Fetches subscription [id] now, ignoring staleness. */
suspend fun ConfigRepository.fetchSubscription(id: String): MihomoSubscriptionSnapshot = ManualSubscriptionFetch(this, id).run()

/** Refreshes every stale subscription, the built-in ones and the user's. */
suspend fun ConfigRepository.refreshSubscriptions() = BackgroundSubscriptionRefresh(this).run()
