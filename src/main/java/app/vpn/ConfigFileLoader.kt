/*
 * Downloads the repository's pending config while holding the shared ConfigRepository mutex, then
 * returns the cached file. It returns null when nothing is pending, when the pending entry already
 * failed, or when this download throws.
 */
package app.vpn

import app.data.ConfigRepository
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

class ConfigFileLoader(
    private val repository: ConfigRepository,
) {
    suspend fun load(): File? = ConfigRepository.mutex.withLock {
        ConfigRepository.prepare(repository)
        val pending = repository.pendingDownload()
        if (pending == null || pending.failed) return@withLock null
        try {
            repository.download(pending)
            repository.cacheFile()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.markFailed(pending, e)
            null
        }
    }
}
