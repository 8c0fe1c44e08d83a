package app.vpn

/** A status report of the service: profile names, selection, state, test counters, running flag, message and error. */
data class DiagnosticState(
    val names: List<*>,
    val selected: Set<*>,
    val state: String,
    val tested: Int,
    val total: Int,
    val failed: Int,
    val running: Boolean,
    val message: String,
    val error: String?,
)
