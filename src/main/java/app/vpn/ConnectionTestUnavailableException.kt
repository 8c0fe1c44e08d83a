package app.vpn

import java.io.IOException

/** No core can serve a connection test now (another subscription's test runs, or no VPN permission). */
class ConnectionTestUnavailableException(cause: Throwable?) : IOException(cause)
