/*
 * Checks TLS integrity by trying each probe URL in turn. The first URL that returns any response
 * code ends the check successfully. A certificate error aborts with VpnConfigException. Other
 * failures are logged, and the next URL is tried. If every URL fails, the last error is logged and
 * the method returns normally.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TlsIntegrityProbe(private val service: WhiteDnsVpnService) {

    suspend fun run() {
        var lastError: Throwable? = null
        // With an empty URL list the loop is skipped and the inconclusive warning is logged with a
        // null error.
        for (target in TlsErrorClassifier.probeUrls(service)) {
            try {
                val code = withContext(Dispatchers.IO) { UrlProbe(target).probe() }
                AppLogger.info(service, "tlsIntegrity.ok", "url=$target code=$code")
                // Any status code counts as success, including error codes, because only reaching
                // the server matters here.
                return
            } catch (error: Throwable) {
                lastError = error
                // Rethrown so coroutine cancellation is not mistaken for an unreachable probe and
                // does not continue to the next URL.
                if (error is CancellationException) throw error
                if (TlsErrorClassifier.isCertificateError(error)) {
                    AppLogger.warn(service, "tlsIntegrity.failed", "url=$target", error)
                    throw VpnConfigException("TLS certificate validation failed", error)
                }
                AppLogger.warn(
                    service,
                    "tlsIntegrity.probe.unreachable",
                    "url=$target",
                    error)
            }
        }
        // No probe could be reached, so the check is inconclusive and the connection is allowed.
        AppLogger.warn(
            service,
            "tlsIntegrity.inconclusive",
            "all probes unreachable; allowing connection",
            lastError
        )
    }
}
