package app.vpn

import java.security.cert.CertPathValidatorException
import java.security.cert.CertificateException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * What the TLS integrity check trusts: the URLs probed through the local proxy (any 2xx/3xx
 * answer counts as reachable) and the exception types that mean a certificate was rejected.
 */
object TrustedErrorTypes {
    /**
     * Both endpoints answer 204, which counts as reachable under the 2xx rule.
     */
    @JvmField
    val urls: List<String> = listOf(
        "https://www.gstatic.com/generate_204",
        "https://cp.cloudflare.com/generate_204",
    )

    /**
     * These are full class names such as java.security.cert.CertificateException.
     */
    @JvmField
    val errorTypes: List<String> = listOf(
        CertificateException::class.java.name,
        CertPathValidatorException::class.java.name,
        SSLPeerUnverifiedException::class.java.name,
    )
}
