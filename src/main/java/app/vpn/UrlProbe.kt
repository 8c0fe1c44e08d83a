package app.vpn

import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL

class UrlProbe(private val url: String) {
    suspend fun probe(): Int {
        val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 2080))
        val connection = URL(url).openConnection(proxy) as HttpURLConnection
        connection.connectTimeout = 2000
        connection.readTimeout = 2000
        connection.instanceFollowRedirects = false
        try {
            return connection.responseCode
        } finally {
            // Runs even when responseCode throws on a timeout or refused connection.
            connection.disconnect()
        }
    }
}
