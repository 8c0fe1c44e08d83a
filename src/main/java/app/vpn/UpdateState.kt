package app.vpn

/** What the update screen shows: idle, a download under way, failed, or a verified file. */
interface UpdateState {
    /** A download still pending, running or paused: the refresh loop polls it again. */
    interface Retrying : UpdateState

    /** A downloaded file that passed verification and can be installed. */
    interface DownloadReady : UpdateState

    companion object {
        /**
         * The same object as FailedUpdateState, so the identity test in publish holds for either.
         */
        val Failed: UpdateState get() = FailedUpdateState
    }
}

/** No download requested. */
object IdleUpdateState : UpdateState {
    override fun toString(): String = "Idle"
}

/** The last download or its verification failed. */
object FailedUpdateState : UpdateState {
    override fun toString(): String = "Failed"
}
