package app.vpn

class ServiceReadyCheck(private val checker: R2.m_2) {
    /**
     * Always reports ready once the cast checker's call returns; a wrong checker type throws
     * instead.
     */
    suspend fun check(): Boolean {
        (checker as R2.n_2).b0()
        return true
    }
}
