/*
 * Runs the connection repair for the activity. Subscriptions are reset and refetched on the IO
 * dispatcher, the country map is cleared and the options row refreshed. Then the activity restarts
 * with a refresh if the selected subscription ID is supported, or only refreshes its selector. A
 * toast reports success, partial success when some refetches failed, or failure when an exception
 * escapes.
 */
package app.vpn

import android.widget.Toast
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun repairConnectionCoroutine(arg: MainActivity) {
    try {
        val pair = withContext(Dispatchers.IO) { repairSubscriptionsCoroutine(arg) }
        val subCount = pair.first
        val failCount = pair.second
        arg.countryByCode = emptyMap()
        arg.updateConnectionOptionsRow()
        if (ProxyConfigUtils.isSupportedId(arg.userSubscriptionManager.subscriptionStore.selectedSubscriptionId()))
            arg.restartWithRefresh()
        else
            arg.refreshConnectionSelector()
        EventLog.info(arg, "connection.repair.done", "delayRecordsCleared=$subCount refreshFailures=$failCount")
        Toast.makeText(
            arg,
            if (failCount == 0) R.string.repair_connection_success else R.string.repair_connection_partial,
            Toast.LENGTH_LONG,
        ).show()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it is not reported as a failed repair, and the finally block
        // still runs.
        throw e
    } catch (e: Throwable) {
        EventLog.error(arg, "connection.repair.failed", throwable = e)
        Toast.makeText(arg, R.string.repair_connection_all_failed, Toast.LENGTH_LONG).show()
    } finally {
        // Reset on every exit path, including failure and cancellation.
        arg.repairInProgress = false
    }
}

/** The repair as the coroutine block that DialogClickListener launches on the activity's scope. */
class RepairConnectionCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repairConnectionCoroutine(activity)
}
