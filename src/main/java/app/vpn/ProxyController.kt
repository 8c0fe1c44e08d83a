// Drives the proxy core (com.follow.clash.core.Core) over Core.invokeAction; MihomoController goes through it too.
// Action protocol: request {"id":"<method>-<nanos>","method":...,"data":<string, absent when none>};
// answer {"id","method","code":0 ok or -1 failed,"data":<result, or the error text>}, on a worker thread.
//   setupConfig    data {"config-path":<runtime config yaml>,"selected-map":{group:proxy}} -> "" once the
//                  127.0.0.1 listeners (mixed-port, port, socks-port; 2080 by default) are open
//   getProxies     -> {name:{name,type,now,all,fixed,alive,history}} for every proxy and group (mihomo /proxies)
//   changeProxy    data {"group-name","proxy-name"} -> "" (Selector: now; URLTest/Fallback: fixed, "" clears)
//   asyncTestDelay data {"proxy-name","timeout","test-url"} -> {"name","value":ms}; no value when it failed
//   shutdown       -> true; the listeners close and the config is forgotten
//   any other      -> code -1, "unknown method: <m>"
// Reads (fetch, config, load, ...) answer {"proxies": <getProxies data>}, as mihomo's /proxies does.
package app.vpn

import com.follow.clash.core.Core
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject

class ProxyController {
    /**
     * fetch, config, toJsonConfig and buildConfig are the same read, and each one asks the core
     * afresh.
     */
    fun fetch(): JSONObject = readProxies(READ_TIMEOUT_MS)

    fun config(): JSONObject = readProxies(READ_TIMEOUT_MS)

    fun toJsonConfig(): JSONObject = readProxies(READ_TIMEOUT_MS)

    fun buildConfig(): JSONObject = readProxies(READ_TIMEOUT_MS)

    fun select(group: String, proxy: String) = selectProxy(group, proxy)

    fun selectProxy(group: String, proxy: String) {
        // The parameters travel as a JSON string inside data, as the action protocol requires.
        callCore(READ_TIMEOUT_MS, "changeProxy", JSONObject().put("group-name", group).put("proxy-name", proxy).toString())
    }

    /** The core's delay for [name] in ms, or null when the test failed. */
    fun delay(timeoutMs: Int, name: String, url: String): Int? = Companion.delay(timeoutMs, name, url)

    private fun readProxies(timeoutMs: Int): JSONObject {
        // A success without a data object counts as a failure, so callers always get a proxies
        // object.
        val data = callCore(timeoutMs, "getProxies", null).optJSONObject("data")
            ?: throw IOException("Mihomo core getProxies returned no data")
        return JSONObject().put("proxies", data)
    }

    companion object {
        private const val READ_TIMEOUT_MS = 20_000
        /**
         * The probe waits only briefly, so a core that is not set up fails fast instead of
         * blocking for up to 20 s.
         */
        private const val PROBE_TIMEOUT_MS = 2_000

        /** Sends one action and waits up to [timeoutMs] for its answer; a failed answer throws. */
        @JvmStatic
        fun callCore(timeoutMs: Int, method: String, params: String?): JSONObject {
            // nanoTime in the id keeps repeated calls to the same method apart.
            val request = JSONObject().put("id", "$method-${System.nanoTime()}").put("method", method)
            if (params != null) request.put("data", params)
            val reply = CompletableFuture<String?>()
            // The core answers on its own worker thread, and the future hands the text over. This
            // call blocks the caller for up to timeoutMs.
            Core.invokeAction(request.toString()) { reply.complete(it) }
            val text = try {
                // Interruption and execution failures pass up unchanged; only a timeout becomes an
                // IOException.
                reply.get(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            } catch (e: TimeoutException) {
                throw IOException("Mihomo core $method gave no answer within $timeoutMs ms")
            } ?: throw IOException("Mihomo core $method gave an empty answer")
            val answer = JSONObject(text)
            // A missing code counts as -1, so only an explicit 0 succeeds.
            if (answer.optInt("code", -1) != 0) {
                throw IOException("Mihomo core $method failed: ${answer.opt("data")}")
            }
            return answer
        }

        @JvmStatic
        fun load(controller: ProxyController): JSONObject = controller.fetch()

        @JvmStatic
        fun loadProxies(controller: ProxyController): JSONObject = controller.fetch()

        @JvmStatic
        fun buildConfig(controller: ProxyController): JSONObject = controller.buildConfig()

        /** Throws unless the core is set up and answers within a short time. */
        @JvmStatic
        fun probe(controller: ProxyController): JSONObject = controller.readProxies(PROBE_TIMEOUT_MS)

        fun delay(timeoutMs: Int, name: String, url: String): Int? {
            val params = JSONObject().put("proxy-name", name).put("timeout", timeoutMs).put("test-url", url)
            // The core's own test is bounded by timeoutMs; the margin covers the hand-over.
            val data = callCore(timeoutMs + 2_000, "asyncTestDelay", params.toString()).optJSONObject("data")
            // A missing or non-positive value means the test failed. {"value": 85} gives 85; a
            // data object without value gives null.
            return data?.optInt("value", 0)?.takeIf { it > 0 }
        }
    }
}
