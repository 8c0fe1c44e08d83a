package app.vpn

/** One health probe: its verdict and the HTTP code that the probe address answered, if any. */
class ProbeResult(
    @JvmField val health: ProbeHealth,
    @JvmField val code: Int? = null,
)
