package app.vpn

/** What a health probe through the running core found. */
enum class ProbeHealth {
    /** The probe address answered with a success or redirect code. */
    Reachable,

    /** The probe address answered, but with a code that does not count as reachable. */
    Unknown,

    /** No answer: the connection through the core failed or timed out. */
    Unavailable,
}
