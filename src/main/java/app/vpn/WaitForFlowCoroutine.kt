package app.vpn

internal suspend fun waitForFlowCoroutine(flow: R2.X_2) {
    // Suspends in R2.w_2.h with the given flow.
    R2.w_2.h(flow)
}
