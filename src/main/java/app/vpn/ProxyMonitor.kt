package app.vpn

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What ProxyKeepAliveJob watches of a session's health monitor (ConnectionHealthMonitor): whether
 * it has stopped, its consecutive failed probes, and its health probe's timeout in ms.
 */
class ProxyMonitor {
    @Volatile
    var stopped = false

    @Volatile
    var failures = 0

    /**
     * Starts at 5000 ms. As a StateFlow, it lets watchers see a changed timeout at once.
     */
    val timeoutSignal = MutableStateFlow(5_000L)
}
