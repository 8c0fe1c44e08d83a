/*
 * Repeatedly runs ProbeContinuation on the IO dispatcher until it reports true, returning true. It
 * returns false once the scope is no longer active.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ReachabilityMonitor(private val proxyController: ProxyController) {
    // Checks reachability every 300 ms while the scope is active.
    suspend fun run(scope: CoroutineScope): Boolean {
        while (scope.isActive) {
            // The wait between checks is the probe's own duration plus 300 ms.
            if (withContext(Dispatchers.IO) { ProbeContinuation(proxyController).run() })
                return true else
                    delay(300)
        }
        return false
    }
}
