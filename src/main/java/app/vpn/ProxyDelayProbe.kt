/*
 * Measures the active proxy in the background and writes the result into the VPN service.
 * probeActiveProxyDelay builds a ProxyGroup from the service's paths, root selector, member count,
 * probed profile and endpoint. ProxyDelayProbe then resolves single-member groups through
 * probeSelector under selectorLock and asks ProxyController for a delay. Results are applied only
 * while the service is still connected on the same profile.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.sync.withLock

private class ProxyDelayProbe(
    private val vpnService: WhiteDnsVpnService,
    private val proxyGroup: ProxyGroup
) {
    suspend operator fun invoke() {
        val controller = ProxyController()

        // Only single-member groups are resolved through the selector graph
        val selected = if (proxyGroup.size > 1) {
            null
        } else {
            runCatching {
                vpnService.selectorLock.withLock {
                    vpnService.probeSelector(
                        settings = proxyGroup.profile,
                        config = controller.buildConfig(),
                        connect = true
                    )
                }
            }.onFailure { error ->
                AppLogger.logError(
                    context = vpnService,
                    event = "mihomo.selector.graph.failed",
                    throwable = error
                )
            }.getOrNull()
        }

        // A multi-member group is measured by its own name. Otherwise the active server name is
        // used, then the group name, and if both are blank nothing is probed or written.
        val name = if (proxyGroup.size > 1) {
            proxyGroup.name
        } else {
            vpnService.activeServerName.takeIf { it.isNotBlank() }
                ?: proxyGroup.name.takeIf { it.isNotBlank() }
                ?: return
        }

        // A failure, or a result that is not positive, becomes null, so only a real measurement
        // counts as a delay.
        val delay = runCatching {
            controller.delay(3_000, name, "https://www.gstatic.com/generate_204")?.toLong()
        }.onFailure { error ->
            AppLogger.logError(vpnService, "mihomo.delay.background.failed", "name=$name", error)
        }.getOrNull()?.takeIf { it > 0L }

        if (selected == null && delay == null) {
            return
        }

        // If the connection dropped or switched profile during the probe, the results are
        // discarded without logging.
        if (vpnService.connectionState == VpnState.Connected && vpnService.activeProfile == proxyGroup.profile) {
            // With manual selection, a probe of a server other than the active one must not
            // overwrite that server's state.
            if (!vpnService.autoSelect && vpnService.activeServerName.isNotBlank() && vpnService.activeServerName != name) {
                return
            }

            val node = selected ?: proxyGroup.proxy
            val nowMs = System.currentTimeMillis()
            val delayMs = delay ?: proxyGroup.delayMs
            val endpoint = if (selected != null && !proxyGroup.fronting) {
                CleanIpResult(selected.host, selected.port, delayMs, 0.0, nowMs)
            } else {
                proxyGroup.endpoint.copy(delayMs = delayMs, checkedAtMs = nowMs)
            }
            if (delayMs > 0L) {
                vpnService.lastDelayMs = delayMs
            }
            vpnService.activeEndpoint = endpoint

            // Placeholder group nodes, whose id contains "mihomo-group", skip the scan record, and
            // so does auto-select mode.
            if (!vpnService.autoSelect && !node.id.contains("mihomo-group")) {
                // A missing delay is recorded as the worst possible value
                val recordedDelay = delayMs.takeIf { it > 0L }?.toInt() ?: Int.MAX_VALUE
                vpnService.scanStateStore.write(CleanIp(node, recordedDelay, nowMs))
            }

            // Only a freshly measured fronting endpoint for which findPreferredIp returns null is
            // cached and saved as last_endpoint.
            if (delay != null && proxyGroup.fronting) {
                val preferred = vpnService.frontingIpPreferenceStore.preferredIps()
                if (findPreferredIp(endpoint.port, endpoint.host, preferred) == null) {
                    vpnService.cleanIpCache.remember(endpoint)
                    vpnService.scanStateStore.prefs.edit()
                        .putString("last_endpoint", encodeEndpoints(listOf(endpoint)))
                        .apply()
                }
            }

            AppLogger.logEvent(
                vpnService,
                if (delay != null) "mihomo.delay.background.ok" else "mihomo.active.proxy.background.ok",
                "resolved=${selected != null} delayMs=${delay ?: -1L} fronting=${proxyGroup.fronting}"
            )
        }
    }
}

/**
 * The background delay probe of the connection that has just come up: measures its root selector
 * group (through the group's current choice) and records what it finds (ProxyDelayProbe). Returns
 * without a probe when the connection or the node it uses is unknown.
 */
internal suspend fun probeActiveProxyDelay(vpnService: WhiteDnsVpnService) {
    val paths = vpnService.activePaths ?: return
    val config = ProxyController().config()
    val root = vpnService.lastSelectorHint?.takeIf { it.isNotBlank() } ?: rootSelectors(config).firstOrNull() ?: return
    // This counts the root's "all" entries. Any missing level gives 0, so the group is then
    // treated as single-member.
    val size = config.optJSONObject("proxies")?.optJSONObject(root)?.optJSONArray("all")?.length() ?: 0
    val profile = vpnService.probeSelector(paths, config, false)
    val fronting = vpnService.activeEndpoint?.let { it.ip in vpnService.frontingIpPreferenceStore.preferredIps() } ?: false
    // Fronting keeps the active endpoint; otherwise an endpoint is built from the probed profile
    // and the last delay. With neither, the probe is skipped.
    val endpoint = vpnService.activeEndpoint?.takeIf { fronting }
        ?: profile?.let { CleanIpResult(it.server, it.port, vpnService.lastDelayMs) }
        ?: return
    // A null profile without fronting has already returned above, so this placeholder is only
    // built for fronting endpoints.
    val proxy = profile ?: ConnectionProfile(root, "mihomo-group", "", 0, "", "", "mihomo-group:$root", null, 0)
    ProxyDelayProbe(vpnService, ProxyGroup(root, size, paths, proxy, vpnService.lastDelayMs, fronting, endpoint))()
}
