package app.vpn

import kotlinx.coroutines.cancelAndJoin

internal suspend fun waitForFlowCoroutine(flow: kotlinx.coroutines.Job) {
    // Cancels the given job and suspends until it has completed.
    flow.cancelAndJoin()
}
