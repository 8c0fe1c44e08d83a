/*
 * Refreshes the default subscriptions and every stored subscription with the IfStale mode, then
 * logs one summary of the results. Each id is resolved in turn. The origin of its snapshot decides
 * which counter grows.
 */
package app.vpn

import app.data.ConfigRepository
import java.util.concurrent.CancellationException

internal class BackgroundSubscriptionRefresh(
    private val repository: ConfigRepository
) {
    suspend fun run() {
        var fresh = 0
        var successful = 0
        var failed = 0
        val subscriptions = repository.container.subscriptionStore.subscriptions()
        // Ids are appended after the defaults with a plain list plus, so an id in both lists is
        // resolved twice.
        val targetIds = subscriptions.map { it.id }
        (SubscriptionStore.defaultSubscriptionIds + targetIds).forEach { targetId ->
            runCatching {
                when (repository.subscriptionFetcher.resolve(targetId, RefreshMode.IfStale).origin) {
                    SnapshotOrigin.Rendered -> fresh++
                    SnapshotOrigin.Stored -> successful++
                    SnapshotOrigin.Failed -> failed++
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Cancellation is rethrown above so the coroutine stops. Any other error counts as
                // failed, is logged with its id, and the loop moves on.
                failed++
                Analytics.logFailure(
                    repository.context,
                    "subscription.background.refresh.failed",
                    "subscription=$targetId",
                    error
                )
            }
        }
        // This runs once after all ids, for example "fresh=2 successful=1 failed=0".
        Analytics.log(
            repository.context,
            "subscription.background.refresh.done",
            "fresh=$fresh successful=$successful failed=$failed"
        )
    }
}
