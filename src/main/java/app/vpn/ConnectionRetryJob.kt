/*
 * Re-measures delay for a subscription's preferred and fallback proxies. It resets the shared
 * record, clears the session's last results and republishes the session, then calls the service's
 * delay measurement and turns a null result into an IOException.
 */
package app.vpn

import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import kotlin.jvm.internal.Ref

internal class ConnectionRetryJob(
    private val deferred: Ref.ObjectRef<ConnectionDelayRecord?>,
    private val original: ConnectionDelayRecord,
    private val subscriptionKey: String,
    private val service: WhiteDnsVpnService,
    private val source: MihomoSubscriptionSnapshot,
    private val dependencies: ConnectionProfile,
    private val byteCount: Long
) {
    suspend operator fun invoke(settings: ProfileSettings, force: Boolean): Int {
        // Reset before each run, so every holder of this Ref starts from the original record.
        deferred.element = original
        SessionRegistry.updateSession(subscriptionKey) { it.copy(lastResults = emptyList()) }?.let { service.publishSession(it) }
        val config = source.summary
        val preferred = UiHelpers.preferredProxy(config)
        val fallback = UiHelpers.fallbackProxy(config)
        // Missing proxies are dropped; with neither one, names is empty.
        val names = listOfNotNull(preferred?.name, fallback?.name)
        return WhiteDnsVpnService.measureDelay(
            service, settings, dependencies, names, force, byteCount
        ) ?: throw IOException(service.getString(R.string.vpn_error_connection_unavailable))
    }
}
