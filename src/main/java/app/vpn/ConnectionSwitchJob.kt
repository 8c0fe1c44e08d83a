/*
 * Switches the live Mihomo connection to a requested profile while holding the service mutex. It
 * picks the selector groups that can reach the profile's tag and selects the profile in each. It
 * then follows the "now" links to confirm the profile is really in use, measures a delay or waits
 * for health, applies the config and saves the choice. On failure it restores the earlier
 * selections and reapplies the controller's config. If the service is no longer connected to the
 * captured connection, it returns without doing anything.
 */
package app.vpn

import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import java.util.LinkedHashSet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock

internal class ConnectionSwitchJob(
    private val vpnService: WhiteDnsVpnService,
    private val initialConnection: MihomoRuntimePaths,
    private val initialProfile: ConnectionProfile,
    private val initialSelector: String
) {
    suspend operator fun invoke() {
        // The state checks, selections and saves all run under the service mutex, so no other
        // holder of that lock can interleave with them.
        vpnService.mutex.withLock {
            val connection = initialConnection
            val profile = initialProfile
            val selector = initialSelector
            val controller = ProxyController()
            // Selector choices that were active before the switch, restored on failure.
            var rollback: List<SelectorChoice> = emptyList()
            runCatching {
                // runCatching and withLock are inline, so this return exits invoke directly and
                // skips onFailure. A disconnected or replaced connection therefore ends the job
                // silently.
                if (vpnService.currentState != VpnState.Connected || vpnService.currentConnection != connection) return
                val config = controller.config()
                val tag = profile.tag
                val hint = vpnService.lastSelectorHint?.takeIf { it.isNotBlank() }
                // A non-blank hint saved by the last successful switch limits the search to that
                // single selector. Otherwise every known selector is tried.
                val parsed = hint?.let { listOf(it) } ?: vpnService.selectors
                val selected = filterSelectors(config, tag, parsed)
                if (selected.isEmpty()) throw IOException("Connection is not reachable from the active Mihomo selector")
                // The current choices are captured before any select call, so the failure path can
                // put every group back. If the failure happens before this point, nothing is
                // rolled back.
                rollback = currentSelections(config, selected)
                selected.forEach { controller.select(it.selectorGroup, it.selectedGroup) }
                // selected is non-empty here because the empty case threw above.
                val rootSelector = selected.first().selectorGroup
                val proxies = controller.config().optJSONObject("proxies")
                // Follow each selector's "now" choice down to the proxy that is actually in use.
                val resolved = if (proxies == null) {
                    rootSelector
                } else {
                    rootSelector?.takeIf { it.isNotBlank() }?.let { start ->
                        val visited = LinkedHashSet<String>()
                        var current = start
                        var hops = 0
                        // The walk stops after 8 hops or on a repeated name. For a cycle A→B→A it
                        // adds A, moves to B, adds B, moves to A, then fails to add A again, so
                        // the result is A.
                        while (hops < 8 && visited.add(current)) {
                            // A group with no non-blank "now" ends the walk, and the current name
                            // is the result.
                            val next = proxies.optJSONObject(current)?.optString("now", "")?.takeIf { it.isNotBlank() } ?: break
                            hops++
                            current = next
                        }
                        current
                    }
                }
                // A null or mismatched resolved name throws, which sends control to the rollback
                // below.
                if (resolved != profile.tag) throw IOException("Mihomo selected ${resolved ?: ""} instead of ${profile.tag}")
                // Targets are tried in order, and the first positive result wins.
                val delay = DelayTargets.fallbackDelays.firstNotNullOfOrNull { target ->
                    ProxyController.delay(1500, profile.tag, target)?.takeIf { it > 0 }?.toLong()
                }
                // The health wait is used only when no target produced a positive delay.
                if (delay == null) vpnService.waitForHealth(20000L, "mihomo.proxy.health")
                // The state is checked again because the delay probes and the health wait may span
                // a disconnect.
                if (vpnService.currentState != VpnState.Connected || vpnService.currentConnection != connection) return
                vpnService.lastSelectorHint = rootSelector
                vpnService.applyMihomoConfig(connection, controller.config(), false)
                // This is checked after the config is applied, so a mismatch still leads to a
                // rollback.
                if (vpnService.activeProxyName != profile.proxyName) {
                    throw IOException("Mihomo did not keep the requested connection active")
                }
                vpnService.connectionRef = null
                vpnService.connectionRef2 = null
                // With no new delay, lastDelayMs keeps its old value, and the stats below reuse
                // it.
                if (delay != null) vpnService.lastDelayMs = delay
                if (!vpnService.statsLocked) {
                    vpnService.connectionStats = ConnectionStats(
                        profile.host,
                        profile.port,
                        delay ?: vpnService.lastDelayMs,
                        0.0,
                        System.currentTimeMillis()
                    )
                }
                vpnService.connectionSelectionPreferenceStore.save(selector, profile)
                // Int.MAX_VALUE stands in for an unmeasured delay in the stored record.
                vpnService.scanStateStore.write(CleanIp(profile, delay?.toInt() ?: Int.MAX_VALUE, System.currentTimeMillis()))
                vpnService.setState(VpnState.Connected, null)
                Analytics.log(
                    context = vpnService,
                    event = "connection.switch.ok",
                    details = "profile=${profile.tag} selectors=${selected.size} delayMs=${delay ?: -1L}"
                )
            }.onFailure { error ->
                if (vpnService.currentState == VpnState.Connected && vpnService.currentConnection == connection) {
                    // Each restore is wrapped on its own, so one failed selector does not stop the
                    // others.
                    rollback.forEach { choice ->
                        runCatching { controller.select(choice.selectorGroup, choice.selectedGroup) }
                            .exceptionOrNull()
                            ?.let {
                                Analytics.error(vpnService, "connection.switch.rollback.failed", "selector=${choice.selectorGroup}", it)
                            }
                    }
                    runCatching { controller.config() }
                        .onSuccess { vpnService.applyMihomoConfig(connection, it, false) }
                }
                // Cancellation is rethrown only after the rollback, so it skips the failure log
                // and the paused message.
                if (error is CancellationException) throw error
                Analytics.error(vpnService, "connection.switch.failed", "profile=${profile.tag}", error)
                if (vpnService.currentState == VpnState.Connected && vpnService.currentConnection == connection) {
                    vpnService.setState(VpnState.Connected, vpnService.getString(R.string.connection_paused_retry_available))
                }
            }
        }
    }
}
