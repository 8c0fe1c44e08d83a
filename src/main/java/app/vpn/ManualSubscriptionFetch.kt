/*
 * Forces a fresh fetch of one named subscription and saves its catalog under that name. It logs
 * the profile and group counts, then returns the snapshot.
 */
package app.vpn

import app.data.ConfigRepository

internal class ManualSubscriptionFetch(
    private val repository: ConfigRepository,
    private val subscriptionName: String
) {
    suspend fun run(): MihomoSubscriptionSnapshot {
        // Force is used instead of the IfStale mode of the background refresh. Errors from here
        // propagate to the caller.
        val resolved = repository.subscriptionFetcher.resolve(subscriptionName, RefreshMode.Force)
        val subscription = resolved.snapshot
        val parsed =
            subscription.catalog
        repository.saveCatalog(subscriptionName, parsed)
        Analytics.log(
            repository.context,
            "subscription.fetch.manual.success",
            "subscription=$subscriptionName profiles=${parsed.profiles.size} groups=${subscription.summary.groups.size}"
        )
        return subscription
    }
}
