package P2

import app.data.ConfigRepository
import app.vpn.SubscriptionParser
import kotlinx.coroutines.CoroutineScope

/**
 * The GET of a remote subscription address that SetupStepFunction runs on the IO dispatcher
 * (kind 1): the body as text.
 */
class l_2(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val url: String,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(p1: CoroutineScope): String = SubscriptionParser.fetch(url, ConfigRepository.FETCH_TIMEOUT_MS.toLong())
}
