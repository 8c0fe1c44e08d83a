/*
 * Hands out a proxy runtime for a connection test while holding lifecycleMutex, so callers run one
 * at a time. An existing activeRuntime is shared by counting users. Otherwise the running core is
 * reused if it serves the same subscription, or a temporary core is started from the snapshot.
 * Each path checks the requested entries before the runtime is stored in activeRuntime.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun WhiteDnsVpnService.connectProxyFlow(
    profileName: String,
    entries: List<ConnectionProfile>,
    profile: MihomoSubscriptionSnapshot
): ConnectionTestRuntime = lifecycleMutex.withLock {
    // Only the same subscription may share an existing runtime, and each caller that shares it
    // adds one to users.
    activeRuntime?.let { runtime ->
        if (runtime.subscriptionId != profileName) throw ConnectionTestUnavailableException(null)
        runtime.profiles.verifyEntries(entries, this)
        runtime.users++
        return@withLock runtime
    }
    // Becomes true once a core is started just for this test, so a failure tears it down again
    var temporaryCore = false
    try {
        val controller: ProxyController
        if (
            state == StartedState.started &&
            proxyController != null &&
            WhiteDnsVpnService.isPrepared() &&
            !stopping &&
            profileName == activeSubscriptionId
        ) {
            if (proxyController == null) throw ConnectionTestUnavailableException(null)
            controller = ProxyController()
            activeProfiles.verifyEntries(entries, this@connectProxyFlow)
            val proxies = withContext(Dispatchers.IO) { controller.fetch() }.optJSONObject("proxies")
            // Every requested tag must appear under the controller's proxies object; an empty
            // entries list passes this check.
            if (proxies == null || !entries.all { proxies.has(it.tag) }) {
                throw IOException(getString(2131820769))
            }
        } else {
            // Getting here while started means a check above failed, such as a different
            // subscription or stopping, so no second core is launched.
            if (state == StartedState.started) throw IOException(getString(2131820769))
            if (!WhiteDnsVpnService.isReady && !prepareVpn()) {
                throw ConnectionTestUnavailableException(null)
            }
            val runtimePaths = buildRuntimePaths(profile, profileName)
            // Set before startCore, so a failure while starting or waiting still reaches the
            // restart in the catch block.
            temporaryCore = true
            startCore(runtimePaths)
            controller = ProxyController()
            awaitCoreReady(controller, runtimePaths, 20_000)
        }
        // A temporary core exposes the snapshot's profiles, while a reused core keeps the
        // service's activeProfiles.
        ConnectionTestRuntime(
            subscriptionId = profileName,
            controller = controller,
            profiles = if (temporaryCore) profile.catalog.profiles else activeProfiles,
            temporaryCore = temporaryCore
        ).also {
            activeRuntime = it
            it.users++
        }
    } catch (throwable: Throwable) {
        // NonCancellable lets the restart run even when the failure is a cancellation; the
        // original throwable is rethrown afterwards.
        if (temporaryCore) withContext(NonCancellable + Dispatchers.Main) { restartService() }
        throw throwable
    }
}

private fun WhiteDnsVpnService.buildRuntimePaths(
    profile: MihomoSubscriptionSnapshot,
    profileName: String
): MihomoRuntimePaths {
    val rawYaml = UiHelpers.buildRawYaml(profile.rawConfig, connectionOptionsPreferenceStore.amneziaSettings)
    // The test config turns split tunnelling off and has no LAN sharing or physical direct
    // interfaces. It takes DNS and source mode from preferences and uses a newly generated token.
    return ConfigBuilder(this).build(
        MihomoRuntimeDocument(
            rawYaml = rawYaml,
            splitTunnelRuntimePlan = SplitTunnelRuntimePlan(
                mode = SplitTunnelMode.Off,
                directAppPackages = emptyList(),
                directAppUids = emptyList(),
                directTargets = emptyList(),
                bypassTargets = emptyList()
            ),
            lanSharingSettings = LanSharingSettings(),
            sourceMode = routingModePreferenceStore.sourceMode,
            dnsRuntimeSettings = DnsRuntimeSettings(
                routingMode = dnsPrivacyPreferenceStore.routingMode,
                dohUrl = dnsPrivacyPreferenceStore.dohUrl,
                dotEndpoint = dnsPrivacyPreferenceStore.dotEndpoint
            ),
            physicalDirectInterfaces = emptySet()
        ),
        VpnHelper.generateRandomToken()
    )
}

private fun List<ConnectionProfile>.verifyEntries(
    entries: List<ConnectionProfile>,
    service: WhiteDnsVpnService
) {
    // Each entry needs a profile matching both fingerprint and tag; an empty entries list passes.
    entries.forEach { entry ->
        if (none { it.fingerprint == entry.fingerprint && it.tag == entry.tag }) {
            throw IOException(service.getString(2131820769))
        }
    }
}
