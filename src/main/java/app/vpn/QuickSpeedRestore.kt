/*
 * Restores a quick-speed proxy group's fixed selection to the one saved in a pin, but only while
 * the service still runs with that pin and its paths. All checks and up to two restore attempts
 * run while holding the service's stateLock, so reading and clearing the pin happen under one
 * lock. The locked block returns whether recovery is needed. Only in that case, after the lock is
 * released, does it log exhaustion and run QuickSpeedRecoveryCoroutine on the main dispatcher.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private class QuickSpeedRestore(
    private val service: WhiteDnsVpnService,
    private val pin: QuickSpeedPin,
) {
    suspend operator fun invoke() {
        val completion = service.stateLock.withLock {
            // The restore does nothing unless the service is started or starting, its active paths
            // are unset or match the pin, and the pin is still the restore pin.
            if (service.currentState != StartedState.started && service.currentState != StartingState.starting) return
            if (service.activePaths != null && service.activePaths != pin.paths) return
            if (service.restorePin != pin) return
            val proxies = ProxyController()
            for (index in 0 until 2) {
                // Ownership is checked again before each attempt; if the pin is lost, the block
                // ends with false, so no recovery runs.
                if ((service.activePaths != null && service.activePaths != pin.paths) || service.restorePin != pin) return@withLock false
                try {
                    val config = proxies.toJsonConfig()
                    val group = config.child("proxies")?.child(pin.groupName)
                        ?: throw IOException("Quick speed group is missing")
                    val fixed = group.value("fixed") as? String
                        ?: throw IOException("Quick speed fixed selection is missing")
                    if (fixed != pin.selectedName) {
                        // The selection changed elsewhere: apply the current config and drop the pin.
                        service.restorePin = null
                        // The recovery pin is cleared only when it is this same pin, so another
                        // pin's recovery stays in place.
                        if (service.recoveryPin == pin) service.recoveryPin = null
                        service.applyMihomoSettings(pin.paths, config, service.currentState == StartedState.started)
                        Analytics.info(
                            service,
                            "mihomo.quickSpeed.network.restore.skipped",
                            "reason=ownershipChanged",
                        )
                        return@withLock false
                    }
                    // When the selection still matches, the saved original selection is written
                    // back and the resulting config applied, live only when the state is started.
                    // Both this path and the mismatch path return false, so recovery follows only
                    // when both attempts throw.
                    val successfulConfig =
                        WhiteDnsVpnService.restoreFixedSelection(proxies, pin.groupName, pin.originalFixed)
                    service.applyMihomoSettings(pin.paths, successfulConfig, service.currentState == StartedState.started)
                    service.restorePin = null
                    if (service.recoveryPin == pin) service.recoveryPin = null
                    Analytics.info(
                        service,
                        "mihomo.quickSpeed.network.restore.ok",
                        "attempt=${index + 1}/2 fixed=${if (pin.originalFixed.isEmpty()) "automatic" else "preset"}",
                    )
                    return@withLock false
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Analytics.error(service, "mihomo.quickSpeed.network.restore.failed", "attempt=${index + 1}/2 error=${e.javaClass.simpleName}")
                    // Each failure other than cancellation is logged with its attempt, e.g.
                    // attempt=1/2. Only the first failure waits 300 ms, still holding the lock,
                    // before the retry.
                    if (index + 1 < 2) delay(300)
                }
            }
            // Both attempts failed: rebuild only while the service is started and still pinned.
            service.currentState == StartedState.started && service.restorePin == pin
        }
        if (!completion) return
        Analytics.error(service, "mihomo.quickSpeed.network.restore.exhausted", "attempts=2 recovery=rebuild")
        withContext(Dispatchers.Main.immediate) { QuickSpeedRecoveryCoroutine(service)() }
    }
}

/** Entry of the restore for the service (the class itself is file-private). */
internal object QuickSpeedRestoreLauncher {
    suspend fun restore(service: WhiteDnsVpnService, pin: QuickSpeedPin) = QuickSpeedRestore(service, pin)()
}
