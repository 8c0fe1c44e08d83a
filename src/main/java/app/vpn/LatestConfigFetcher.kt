/*
 * Fetches latest release info from the repository's current source under the shared config mutex.
 * It saves the result as JSON under "latest" in prefs before returning it.
 */
package app.vpn

import app.data.ConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LatestConfigFetcher(
    private val repository: ConfigRepository,
) {
    suspend fun fetch(): UpdateInfo = ConfigRepository.mutex.withLock {
        ConfigRepository.prepare(repository)
        val source = repository.latestSource()
        withContext(Dispatchers.IO) { LatestReleaseFetcher.fetch(source.endpoint) }.also { result ->
            repository.prefs.edit().putString("latest", ConfigRepository.toJson(result).toString()).apply()
        }
    }
}
