package app.vpn

/** The session that a background task was started for (the service's generation at its start). */
class ConnectionSnapshot(@JvmField val generation: Int)
