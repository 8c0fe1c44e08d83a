package com.whitedns.vpn

import app.vpn.MihomoQuickFastestCandidate
import app.vpn.MihomoQuickFastestPlan
import app.vpn.ProxyController
import app.vpn.StartedState
import app.vpn.StoppedState
import app.vpn.runQuickSpeed
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Quick speed (J27): of two servers the faster download wins and is pinned in the group. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Host.ShadowVpnBuilder::class, Host.ShadowTunDescriptor::class])
class QuickSpeedTest {
    private lateinit var server: HttpServer
    private val nodes = List(2) { ServerSocket(0, 50, InetAddress.getLoopbackAddress()) }

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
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
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sub.yaml") { exchange ->
            val body = yaml.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The download is slow while the core has "slow" selected, at full rate otherwise.
        server.createContext("/down") { exchange ->
            val size = exchange.requestURI.query.substringAfter("bytes=").toInt()
            val selected = ProxyController().config().getJSONObject("proxies").getJSONObject("QUICK").optString("fixed")
            exchange.sendResponseHeaders(200, size.toLong())
            exchange.responseBody.use { out ->
                val chunk = ByteArray(50_000)
                var sent = 0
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
        RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_connection_test", 0).edit()
            .putString("speed_test_url", "http://127.0.0.1:${server.address.port}/down?bytes=%d").commit()
    }

    @After
    fun tearDown() {
        server.stop(0)
        nodes.forEach { it.close() }
    }

    @Test
    fun fasterOfTwoIsPicked() {
        val controller = ServiceTestSupport.connect()
        ServiceTestSupport.waitFor(StartedState.started, 20_000)
        val service = controller.get()
        val plan = MihomoQuickFastestPlan("QUICK", "", listOf(MihomoQuickFastestCandidate(30, 0, "slow"), MihomoQuickFastestCandidate(40, 1, "fast")))
        val pin = runBlocking { service.runQuickSpeed(ProxyController(), plan, "PROXY", service.activePaths!!, "wifi") }
        assertEquals("fast", pin?.selectedName)
        assertEquals("fast", ProxyController().config().getJSONObject("proxies").getJSONObject("QUICK").getString("fixed"))
        assertEquals(pin, service.restorePin)
        ServiceTestSupport.disconnect(controller)
        ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000)
    }
}
