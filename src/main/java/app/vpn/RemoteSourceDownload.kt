package app.vpn

import app.data.ConfigRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The GET of a remote subscription address that SetupStepFunction runs on the IO dispatcher: the
 * body as text.
 */
class RemoteSourceDownload(
    private val url: String,
) : suspend (CoroutineScope) -> String {
    /**
     * The fetch timeout comes from the repository's setting, widened to Long.
     */
    override suspend fun invoke(scope: CoroutineScope): String = SubscriptionParser.fetch(url, ConfigRepository.FETCH_TIMEOUT_MS.toLong())
}
