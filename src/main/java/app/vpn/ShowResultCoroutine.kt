/*
 * Runs a connection test on the IO dispatcher and reports the outcome back on the caller's
 * context. It refreshes the connection options row and restarts with a refresh on success when
 * restartOnSuccess is set. A toast then shows either the returned message or a generic error.
 */
package app.vpn

import android.widget.Toast
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun showResultCoroutine(
    activity: MainActivity,
    restartOnSuccess: Boolean,
    testAction: suspend () -> String,
) {
    // A cancelled caller ends here; any other failure shows the error toast.
    val result = runCatching {
        withContext(Dispatchers.IO) {
            delegatingCoroutine(testAction)
        }
    }
    // runCatching also captures CancellationException, so this check throws it when the caller was
    // cancelled, before any UI update.
    currentCoroutineContext().ensureActive()
    activity.updateConnectionOptionsRow()
    val isSuccess = result.isSuccess
    // The restart is started before the success toast is shown.
    if (isSuccess && restartOnSuccess) {
        activity.restartWithRefresh()
    }
    if (isSuccess) {
        val message = result.getOrNull()
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
    if (result.isFailure) {
        Toast.makeText(activity, activity.getStringById(R.string.connection_test_error), Toast.LENGTH_LONG).show()
    }
}

/** The coroutine that ActionRunner(2) launches: [showResultCoroutine] over [testAction]. */
class ShowResultCoroutine(
    private val activity: MainActivity,
    private val restartOnSuccess: Boolean,
    private val testAction: suspend () -> String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = showResultCoroutine(activity, restartOnSuccess, testAction)
}
