package app.vpn

class ServiceReadyCheck(private val checker: kotlinx.coroutines.CompletableDeferred<*>) {
    /**
     * Always reports ready once the checker's await returns; a failed checker throws its
     * exception instead.
     */
    suspend fun check(): Boolean {
        checker.await()
        return true
    }
}
