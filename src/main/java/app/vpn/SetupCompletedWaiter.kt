package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Shuts the core down when its setup finished after a stop was requested (MultiCallback kind 5). */
class SetupCompletedWaiter(private val service: WhiteDnsVpnService, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The reason string is passed on to shutdownCore; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = service.shutdownCore("setupCompletedAfterStopRequest")
}
