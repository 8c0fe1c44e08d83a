/*
 * Connects a subscription in which a select group PROXY holds a url-test group QUICK over two
 * socks5 nodes, slow and fast, all served from a local HTTP server along with a speed-test
 * download. The /down handler slows its output whenever the core has slow fixed in QUICK, so
 * measuring both nodes ranks fast first. The test expects fast pinned in the core and in the
 * service's restorePin. It then fires a DNS change and expects the pin cleared and QUICK's fixed
 * value emptied.
 */
package com.whitedns.vpn

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Looper
import app.vpn.ProxyController
import app.vpn.StartedState
import app.vpn.StoppedState
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config

/** Quick speed: on connect, of two servers the faster download wins and is pinned in the group. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Host.ShadowVpnBuilder::class, Host.ShadowTunDescriptor::class])
class QuickSpeedTest {
    private lateinit var server: HttpServer
    /**
     * The two loopback sockets on free ports give the nodes real addresses with a backlog of 50;
     * the test never calls accept on them.
     */
    private val nodes = List(2) { ServerSocket(0, 50, InetAddress.getLoopbackAddress()) }

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
        // The closing quotes sit on their own line and trimIndent drops that last line break, so
        // one is appended.
        val yaml = """
            proxies:
              - {name: slow, type: socks5, server: 127.0.0.1, port: ${nodes[0].localPort}}
              - {name: fast, type: socks5, server: 127.0.0.1, port: ${nodes[1].localPort}}
            proxy-groups:
              - {name: PROXY, type: select, proxies: [QUICK]}
              - {name: QUICK, type: url-test, proxies: [slow, fast]}
            rules:
              - MATCH,PROXY
        """.trimIndent() + "\n"
        // Port 0 takes a free port, which is later read back through server.address.port for the
        // URLs.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sub.yaml") { exchange ->
            val body = yaml.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/trace") { exchange ->
            val body = "ip=127.0.0.1\nloc=DE\n".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The download is slow while the core has "slow" selected, at full rate otherwise.
        server.createContext("/down") { exchange ->
            val size = exchange.requestURI.query.substringAfter("bytes=").toInt()
            // The selection is read once per request, before any bytes are sent. A transfer that
            // starts while slow is fixed stays throttled to the end, even if the pin changes
            // partway through.
            val selected = ProxyController().config().getJSONObject("proxies").getJSONObject("QUICK").optString("fixed")
            exchange.sendResponseHeaders(200, size.toLong())
            exchange.responseBody.use { out ->
                val chunk = ByteArray(50_000)
                var sent = 0
                // Each pass sends min(50,000, remaining) bytes. For example, 120,000 bytes go out
                // as 50,000, 50,000 and 20,000. When slow is selected, a 40 ms pause follows each
                // chunk, so those 3 chunks add at least 120 ms.
                while (sent < size) {
                    val n = minOf(chunk.size, size - sent)
                    out.write(chunk, 0, n)
                    out.flush()
                    sent += n
                    if (selected == "slow") Thread.sleep(40)
                }
            }
        }
        server.start()
        ServiceTestSupport.configure(server, "unused", "")
        // The %d marks where the byte count goes, matching the bytes= query that the /down handler
        // parses. commit writes it before connect runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_connection_test", 0).edit()
            .putString("speed_test_url", "http://127.0.0.1:${server.address.port}/down?bytes=%d").commit()
    }

    @After
    fun tearDown() {
        server.stop(0)
        nodes.forEach { it.close() }
    }

    /** Connect with the automatic choice measures both, pins the faster; a network change restores the automatic one. */
    @Test
    fun connectPinsTheFasterAndNetworkChangeRestores() {
        val controller = ServiceTestSupport.connect()
        try {
            ServiceTestSupport.waitFor(StartedState.started, 30_000)
            val service = controller.get()
            // Both the core's QUICK group and the service's restorePin must name fast once the
            // measurement is done.
            assertEquals("fast", quickFixed())
            assertEquals("fast", service.restorePin?.selectedName)

            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val network = cm.activeNetwork
            val link = LinkProperties()
            link.addDnsServer(InetAddress.getByName("9.9.9.9"))
            Shadows.shadowOf(cm).setLinkProperties(network, link)
            // activeNetwork is nullable, so it is asserted non-null when each registered callback
            // is fired.
            Shadows.shadowOf(cm).networkCallbacks.forEach { it.onLinkPropertiesChanged(network!!, link) }
            val deadline = System.currentTimeMillis() + 10_000
            // The pin is cleared outside the test thread, so the loop runs the main looper and
            // sleeps 20 ms at a time for up to 10 s.
            while (service.restorePin != null && System.currentTimeMillis() < deadline) {
                Shadows.shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertNull(service.restorePin)
            // An empty fixed value is what the test treats as QUICK's automatic choice being
            // restored.
            assertEquals("", quickFixed())
        } finally {
            ServiceTestSupport.disconnect(controller)
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000)
        }
    }

    /**
     * getString throws if fixed is absent, unlike the optString in the /down handler, which yields
     * an empty string.
     */
    private fun quickFixed(): String = ProxyController().config().getJSONObject("proxies").getJSONObject("QUICK").getString("fixed")
}
