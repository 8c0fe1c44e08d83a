package app.vpn

import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL

// Returns the first response code through the local SOCKS proxy that counts as reachable.
internal suspend fun proxyUrlProbeCoroutine(arg: Int): Int? {
    for (url in TrustedErrorTypes.urls) {
        val res = runCatching {
            val cn = URL(url).openConnection(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", arg))) as HttpURLConnection
            cn.connectTimeout = 2000
            cn.readTimeout = 2000
            cn.instanceFollowRedirects = false
            try {
                cn.responseCode
            } finally {
                cn.disconnect()
            }
        }.getOrNull()
        // Any code from 200 to 399 counts. For example, a 302 is returned as is because redirects
        // are not followed, while an exception or a 404 moves on to the next URL.
        if (res != null && (res == 204 || res in 200..399))
            return res
    }
    return null
}
