package app.vpn

import java.security.SecureRandom

/** Helpers of the service side: secrets for the core's controller. */
object VpnHelper {
    private val random = SecureRandom()

    /** 32 random hex digits, a fresh controller secret for each runtime. */
    @JvmStatic
    fun generateRandomToken(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
