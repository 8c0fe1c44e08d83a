/*
 * Turns the update download tracked by UpdateEngine into an UpdateState while holding
 * UpdateEngine.lock. If there is no pending request, the result is Idle, and a request already
 * marked failed gives Failed. A file already on disk, or a download that DownloadManager reports
 * successful, is verified and returned as Ready. A pending, running or paused download becomes
 * DownloadProgress. Any other status or exception is passed to onFailed and gives Failed, but
 * cancellation is rethrown.
 */
package app.vpn

import android.app.DownloadManager
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

private class DownloadUpdateJob(
    private val updater: UpdateEngine
) {

    suspend operator fun invoke(): UpdateState {
        // The shared mutex makes concurrent refreshes run one at a time, so two of them never call
        // onDownloaded or onFailed for the same request at once.
        return UpdateEngine.lock.withLock {
            updater.target()
            val request = updater.pending() ?: return@withLock IdleUpdateState

            if (request.failed) {
                return@withLock FailedUpdateState
            }

            val release = request.release
            val file = updater.file()

            val progress = try {
                // verify runs inside the try, so a file on disk that fails it is reported through
                // onFailed instead of being returned as Ready.
                if (file.isFile) {
                    updater.verify(request)

                    return@withLock ReadyState(file, release)
                }

                updater.downloadManager.query(
                    DownloadManager.Query().setFilterById(request.id)
                ).use {
                    // A null cursor or a cursor with no row means the download id no longer
                    // exists, and the throw lands in the catch below.
                    if (it == null || !it.moveToFirst()) {
                        throw IOException("Update download no longer exists")
                    }

                    when (it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_PENDING,
                        DownloadManager.STATUS_RUNNING,
                        DownloadManager.STATUS_PAUSED -> {
                            DownloadProgress(
                                it.getLong(
                                    it.getColumnIndexOrThrow(
                                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR
                                    )
                                ),
                                it.getLong(
                                    it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                ),
                                it.getInt(
                                    it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                                ) == DownloadManager.STATUS_PAUSED
                            )
                        }

                        // onDownloaded is called before verify, and a verify failure is still
                        // routed to onFailed.
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            updater.onDownloaded(request)
                            updater.verify(request)
                            file
                        }

                        else -> {
                            throw IOException("Update download failed")
                        }
                    }
                }
            } catch (error: CancellationException) {
                // This is rethrown before the general catch so that a cancelled caller is not
                // recorded as a failed update.
                throw error
            } catch (error: Exception) {
                updater.onFailed(request, error)
                return@withLock FailedUpdateState
            }

            when (progress) {
                is DownloadProgress -> progress
                else -> ReadyState(progress as File, release)
            }
        }
    }
}

/** Resolves the pending download of [engine] into its state. */
internal suspend fun refreshDownload(engine: UpdateEngine): UpdateState = DownloadUpdateJob(engine)()
