/*
 * Switches the proxy to one quick-fastest candidate, confirms the switch took effect, then
 * measures download speed through it. The Ref slots are cells shared with the caller: counter
 * counts switches, candidateSlot receives the state read back, and outputSlot receives the
 * candidate name. Steps run in order: switch, read back, verify, record, report progress, measure.
 */
package app.vpn

import org.json.JSONObject
import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

class QuickSpeedSwitch(
    private val counter: Ref.IntRef,
    private val candidateSlot: Ref.ObjectRef<Any?>,
    private val candidateTag: String,
    private val configSlot: Ref.ObjectRef<Any?>,
    private val candidate: MihomoQuickFastestCandidate,
    private val outputSlot: Ref.ObjectRef<Any?>,
    private val store: ProxyController,
    private val helper: WhiteDnsVpnService,
    private val tag: String) {

    suspend fun run(): Any? {
        runInterruptible(Dispatchers.IO) {
            ConnectionSwitchHelper(store, configSlot, candidate).run()
        }

        // Incremented before verification, so switches that later fail the active check are still
        // counted.
        counter.element++

        candidateSlot.element = runInterruptible(Dispatchers.IO) { ConnectionSwitchStep(store).run() }
        // Needs candidateSlot to hold a JSONObject and configSlot a MihomoQuickFastestPlan,
        // otherwise the casts throw.
        if (!UiHelpers.isCandidateActive(
                candidateSlot.element as JSONObject,
                candidateTag,
                (configSlot.element as MihomoQuickFastestPlan).name,
                candidate.name
            )
        ) {
            // Throwing here leaves outputSlot unchanged and skips the speed measurement.
            throw IOException("Quick speed candidate did not become active")
        }

        outputSlot.element = candidate.name

        helper.reportProgress(tag)

        return VpnHelper.measureDownloadSpeed(1000000L, 10000)
    }
}
