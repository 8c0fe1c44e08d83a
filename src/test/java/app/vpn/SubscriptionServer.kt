package app.vpn

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.sun.net.httpserver.HttpServer
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Serves subscription bodies on 127.0.0.1 for the subscription tests, and small waiting helpers. */
class SubscriptionServer : AutoCloseable {
    /**
     * A concurrent map, because the handler reads it on the server's thread while tests write to
     * it from the test thread.
     */
    private val bodies = ConcurrentHashMap<String, String>()
    /**
     * Counts every request, including those answered 404.
     */
    val hits = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            hits.incrementAndGet()
            val body = bodies[exchange.requestURI.path]?.toByteArray()
            // An unknown path gets 404 with length -1, meaning no body; a known one gets 200 with
            // the exact byte length.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    fun put(path: String, body: String) {
        bodies[path] = body
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)

    companion object {
        fun clashYaml(vararg names: String) = "mixed-port: 7890\nproxies:\n" + names.joinToString("") {
            "  - name: \"$it\"\n    type: ss\n    server: 10.0.0.1\n    port: 8388\n    cipher: aes-128-gcm\n    password: pw\n"
        } + "proxy-groups:\n  - {name: PROXY, type: select, proxies: [${names.joinToString(", ")}]}\n"

        fun vmess(name: String) = "vmess://" + Base64.encodeToString(
            """{"v":"2","ps":"$name","add":"10.0.0.2","port":"443","id":"b831381d-6324-4d53-ad4f-8cda48b30811","aid":"0","net":"ws","path":"/ws","tls":"tls"}""".toByteArray(),
            Base64.NO_WRAP,
        )

        // Even indexes get vmess links and odd ones trojan links named after '#'; Oslo, Rome, Kyiv
        // gives vmess, trojan, vmess. The newline-joined list is base64-encoded as a whole.
        fun shareLinks(vararg names: String) = Base64.encodeToString(
            names.mapIndexed { i, n ->
                if (i % 2 == 0) vmess(n) else "trojan://secret@10.0.0.3:443?sni=example.org#$n"
            }.joinToString("\n").toByteArray(), Base64.NO_WRAP,
        )

        /** Runs the main looper until [done] holds (at most 10 s). */
        fun waitFor(done: () -> Boolean) {
            // check throws once 10 s have passed. Between checks the looper runs and the thread
            // sleeps 20 ms so that work finishing elsewhere can post back.
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }

        // Depth-first in child order, so the tests can rely on index 0 being the first field of
        // the dialog.
        fun editTexts(view: View): List<EditText> = when (view) {
            is EditText -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
