/*
 * Resolves a subscription to a snapshot, refreshing only when stale. It prunes the cache against
 * the new catalog and logs the counts.
 */
package app.vpn

import subscription.ConnectionRepository

internal suspend fun ConnectionRepository.resolveSubscription(subscription: String): MihomoSubscriptionSnapshot {
    val response = subscriptionFetcher.resolve(subscription, RefreshMode.IfStale)
    // Pruning uses the freshly resolved catalog before the snapshot is returned.
    pruneSubscriptionCache(subscription, response.snapshot.catalog)
    val snapshot = response.snapshot
    val catalog = snapshot.catalog
    AppLogger.log(
        context = context,
        event = "subscription.snapshot.resolved",
        info = "subscription=$subscription origin=${response.origin} " +
            "profiles=${catalog.profiles.size} groups=${snapshot.summary.groups.size} " +
            "fetchedAt=${catalog.fetchedAt}"
    )
    return snapshot
}
