// Selection and delay calls on the proxy core, through ProxyController's action protocol (see there):
// changeProxy for selectProxy, getProxies for readProxies ({"proxies": ...}), asyncTestDelay for testDelay.
package app.vpn

import org.json.JSONObject

class MihomoController {
    /**
     * Each call uses a new ProxyController, which has no fields; the state lives in the core.
     */
    fun selectProxy(group: String, proxy: String) = ProxyController().selectProxy(group, proxy)

    companion object {
        @JvmStatic
        fun readProxies(controller: MihomoController): JSONObject = ProxyController().fetch()

        /** Delay in ms, or null when the test failed. */
        @JvmStatic
        fun testDelay(timeoutMs: Int, tag: String, url: String): Int? = ProxyController.delay(timeoutMs, tag, url)
    }
}
