package app.vpn

/** Suspends on [checker], then reports true. */
internal class UpdateReadyCheck(private val checker: kotlinx.coroutines.Job) {
    /**
     * Returns true only after join() completes; an exception from join() propagates instead.
     */
    suspend operator fun invoke(): Boolean { checker.join(); return true }
}
