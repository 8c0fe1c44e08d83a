/*
 * Runs one fronted connection attempt in a fixed order: it refreshes subscriptions on the IO
 * dispatcher, loads the startup config, resolves candidates for the hostname using stored
 * preferred fronting IPs, and passes them to connectFronted with the endpoint's tag.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrontedConnectionSetup(
    private val service: WhiteDnsVpnService,
    private val candidate: ConnectionChainSettings,
    private val hostname: String,
    private val endpoint: ConnectionStartupExclusion) {

    suspend fun run(): Any? {
        val configRepository = service.configRepository
        // withContext suspends until the refresh returns, so the startup config is loaded only
        // after it.
        withContext(Dispatchers.IO) {
            BackgroundSubscriptionRefresh(configRepository).run()
        }

        val startupConfig = service.loadStartupConfig()
        val candidates = service.resolveCandidates(
            hostname,
            null,
            emptyList(),
            service.frontingIpPreferenceStore.preferredIps())
        return service.connectFronted(candidate, startupConfig, candidates, endpoint.tag)
    }
}
