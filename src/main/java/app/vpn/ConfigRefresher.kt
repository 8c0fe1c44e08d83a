/*
 * Hands the repository's pending download to refreshPending while holding the shared config mutex.
 */
package app.vpn

import app.data.ConfigRepository
import kotlinx.coroutines.sync.withLock

class ConfigRefresher(
    private val repository: ConfigRepository,
) {
    suspend fun refresh() {
        ConfigRepository.mutex.withLock {
            val pending = repository.pendingDownload()
            repository.refreshPending(pending)
        }
    }
}
