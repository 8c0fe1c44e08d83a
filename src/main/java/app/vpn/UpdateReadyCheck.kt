package app.vpn

/** Suspends on [checker], then reports true. */
internal class UpdateReadyCheck(private val checker: R2.X_2) {
    /**
     * Returns true only after r() completes; an exception from r() propagates instead.
     */
    suspend operator fun invoke(): Boolean { checker.r(); return true }
}
