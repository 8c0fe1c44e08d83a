// Stand-in for FlClash's native proxy core com.follow.clash.core.Core (libclash over JNI): answers the app's JSON actions from the config file it is given and runs plain forwarding listeners; no tun stack, no proxy protocols.
package com.follow.clash.core

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.time.Instant
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import org.yaml.snakeyaml.LoaderOptions
import org.yaml.snakeyaml.Yaml
import org.yaml.snakeyaml.constructor.SafeConstructor

/**
 * Actions (request `{"id","method","data"}`, data a string; answer `{"id","method","code","data"}`,
 * code 0 or -1 with the error text as data; the callback runs on a worker thread):
 * - `setupConfig`: data `{"config-path": yaml file, "selected-map": {group: proxy}}`. Reads the
 *   file's proxies and proxy-groups and opens 127.0.0.1 listeners on mixed-port (HTTP and SOCKS5),
 *   port (HTTP), socks-port (SOCKS5); 2080 (mixed) when neither mixed-port nor port is set. Data "".
 * - `getProxies`: every proxy and group in the shape of mihomo's /proxies map (type, now, all,
 *   fixed, alive, history), with DIRECT, REJECT and GLOBAL.
 * - `changeProxy`: data `{"group-name","proxy-name"}`; sets a Selector's now, or a URLTest or
 *   Fallback group's fixed ("" clears it). Data "".
 * - `asyncTestDelay`: data `{"proxy-name","timeout","test-url"}`; data `{"name","value"}` where
 *   value is the time of a TCP connect to the (resolved) proxy's server:port, absent on failure.
 * - `shutdown`: closes the listeners and forgets the config. Data true.
 */
object Core {
    private class Entry(val name: String, val type: String, val server: String?, val port: Int, val members: List<String>)

    private class TunSession(
        val fd: Int,
        val protect: (Int) -> Boolean,
        val resolveProcess: (Int, InetSocketAddress, InetSocketAddress, Int) -> String,
        val stack: String,
        val address: String,
        val dns: String,
    )

    private val worker = Executors.newCachedThreadPool { task ->
        Thread(task, "clash-core-action").apply { isDaemon = true }
    }
    private val lock = Any()
    private var tun: TunSession? = null
    private var entries: LinkedHashMap<String, Entry>? = null
    private val selections = HashMap<String, String>()
    private val history = HashMap<String, MutableList<Pair<Long, Int>>>()
    private var listeners: List<LocalProxy> = emptyList()

    fun startTun(
        fd: Int,
        protect: (Int) -> Boolean,
        resolveProcess: (Int, InetSocketAddress, InetSocketAddress, Int) -> String,
        stack: String,
        address: String,
        dns: String,
    ) {
        // Only stores the session: no packets are read from fd, and protect and resolveProcess are
        // never called, whereas the native core starts its tun stack on the descriptor.
        synchronized(lock) { tun = TunSession(fd, protect, resolveProcess, stack, address, dns) }
    }

    fun stopTun() {
        synchronized(lock) { tun = null }
    }

    fun invokeAction(data: String, cb: (String?) -> Unit) {
        worker.execute { cb(handle(data)) }
    }

    private fun handle(data: String): String {
        val request = runCatching { JSONObject(data) }.getOrNull()
            ?: return answer(null, null, -1, "invalid action: not a JSON object")
        val id = request.opt("id")
        val method = request.optString("method", "")
        val params = request.optString("data", "")
        return try {
            val result: Any = when (method) {
                "setupConfig" -> setup(JSONObject(params.ifEmpty { "{}" }))
                "getProxies" -> proxies()
                "changeProxy" -> JSONObject(params).let { change(it.optString("group-name"), it.optString("proxy-name")) }
                "asyncTestDelay" -> JSONObject(params).let {
                    testDelay(it.optString("proxy-name"), it.optInt("timeout", 5000), it.optString("test-url"))
                }
                "shutdown" -> shutdown()
                else -> throw IllegalArgumentException("unknown method: $method")
            }
            answer(id, method, 0, result)
        } catch (e: Exception) {
            answer(id, method, -1, e.message ?: e.javaClass.simpleName)
        }
    }

    private fun answer(id: Any?, method: String?, code: Int, data: Any): String =
        JSONObject().put("id", id ?: JSONObject.NULL).put("method", method ?: JSONObject.NULL).put("code", code).put("data", data).toString()

    private fun setup(params: JSONObject): String {
        val path = params.optString("config-path", "")
        require(path.isNotEmpty()) { "setupConfig needs config-path" }
        val yaml = Yaml(SafeConstructor(LoaderOptions())).load<Any?>(File(path).readText()) as? Map<*, *>
            ?: throw IllegalArgumentException("config is not a YAML map: $path")
        val parsed = LinkedHashMap<String, Entry>()
        parsed["DIRECT"] = Entry("DIRECT", "Direct", null, 0, emptyList())
        parsed["REJECT"] = Entry("REJECT", "Reject", null, 0, emptyList())
        val proxyNames = ArrayList<String>()
        for (item in yaml["proxies"] as? List<*> ?: emptyList<Any>()) {
            val proxy = item as? Map<*, *> ?: continue
            val name = proxy["name"]?.toString() ?: continue
            val port = proxy["port"]?.toString()?.toIntOrNull() ?: 0
            parsed[name] = Entry(name, typeName(proxy["type"]?.toString() ?: ""), proxy["server"]?.toString(), port, emptyList())
            proxyNames.add(name)
        }
        val groupNames = ArrayList<String>()
        for (item in yaml["proxy-groups"] as? List<*> ?: emptyList<Any>()) {
            val group = item as? Map<*, *> ?: continue
            val name = group["name"]?.toString() ?: continue
            val members = (group["proxies"] as? List<*> ?: emptyList<Any>()).map { it.toString() }.toMutableList()
            if (group["include-all"] == true || group["include-all-proxies"] == true) {
                val filter = group["filter"]?.toString()?.let { Regex(it) }
                val exclude = group["exclude-filter"]?.toString()?.let { Regex(it) }
                proxyNames.filter { n -> (filter == null || filter.containsMatchIn(n)) && (exclude == null || !exclude.containsMatchIn(n)) }
                    .filterNot { it in members }
                    .forEach { members.add(it) }
            }
            parsed[name] = Entry(name, typeName(group["type"]?.toString() ?: ""), null, 0, members)
            groupNames.add(name)
        }
        if ("GLOBAL" !in parsed) {
            parsed["GLOBAL"] = Entry("GLOBAL", "Selector", null, 0, listOf("DIRECT", "REJECT") + groupNames + proxyNames)
        }
        val ports = LinkedHashMap<Int, LocalProxy.Mode>()
        fun port(key: String) = yaml[key]?.toString()?.toIntOrNull()?.takeIf { it > 0 }
        val mixed = port("mixed-port")
        val http = port("port")
        port("socks-port")?.let { ports[it] = LocalProxy.Mode.SOCKS }
        http?.let { ports[it] = LocalProxy.Mode.HTTP }
        mixed?.let { ports[it] = LocalProxy.Mode.MIXED }
        if (mixed == null && http == null) ports[DEFAULT_PORT] = LocalProxy.Mode.MIXED
        synchronized(lock) {
            listeners.forEach { it.close() }
            listeners = emptyList()
            val opened = ArrayList<LocalProxy>()
            try {
                ports.forEach { (p, mode) -> opened.add(LocalProxy(p, mode, "clash-$p")) }
            } catch (e: Exception) {
                opened.forEach { it.close() }
                entries = null
                throw IllegalStateException("listen on 127.0.0.1 failed: ${e.message}", e)
            }
            listeners = opened
            entries = parsed
            selections.clear()
            history.keys.retainAll(parsed.keys)
            params.optJSONObject("selected-map")?.let { map ->
                map.keys().forEach { group -> runCatching { change(group, map.optString(group)) } }
            }
        }
        return ""
    }

    private fun typeName(type: String): String =
        TYPE_NAMES[type.lowercase()] ?: type.replaceFirstChar { it.uppercaseChar() }

    private fun running(): LinkedHashMap<String, Entry> =
        entries ?: throw IllegalStateException("core is not set up")

    /** The entry a group currently routes through: the selection, the fixed one, or the fastest. */
    private fun now(entry: Entry): String? {
        if (entry.members.isEmpty()) return null
        val chosen = selections[entry.name]?.takeIf { it.isNotEmpty() && it in entry.members }
        // A URLTest group here always takes the member with the lowest last delay, whereas the
        // native core keeps its current choice unless another member beats it by more than the
        // group's tolerance.
        return when (entry.type) {
            "Selector" -> chosen ?: entry.members.first()
            "URLTest" -> chosen ?: entry.members.filter { lastDelay(it) > 0 }.minByOrNull { lastDelay(it) } ?: entry.members.first()
            "Fallback" -> chosen ?: entry.members.firstOrNull { lastDelay(it) != 0 } ?: entry.members.first()
            else -> null
        }
    }

    /** -1 untested, 0 failed, else the last delay in ms. */
    private fun lastDelay(name: String): Int = history[name]?.lastOrNull()?.second ?: -1

    private fun proxies(): JSONObject = synchronized(lock) {
        val all = running()
        val data = JSONObject()
        for (entry in all.values) {
            // udp is true for every entry with a server and for DIRECT, whereas the native core
            // reports each proxy's own UDP support from its config.
            val item = JSONObject().put("name", entry.name).put("type", entry.type)
                .put("alive", lastDelay(entry.name) != 0)
                .put("udp", entry.server != null || entry.type == "Direct")
            val records = JSONArray()
            history[entry.name]?.forEach { (time, delay) ->
                records.put(JSONObject().put("time", Instant.ofEpochMilli(time).toString()).put("delay", delay))
            }
            item.put("history", records)
            if (entry.type in GROUP_TYPES) {
                item.put("all", JSONArray(entry.members))
                now(entry)?.let { item.put("now", it) }
                if (entry.type == "URLTest" || entry.type == "Fallback") item.put("fixed", selections[entry.name] ?: "")
            }
            data.put(entry.name, item)
        }
        data
    }

    private fun change(group: String, proxy: String): String = synchronized(lock) {
        val entry = running()[group] ?: throw IllegalArgumentException("group not found: $group")
        when (entry.type) {
            "Selector" -> {
                require(proxy in entry.members) { "proxy not exist: $proxy" }
                selections[group] = proxy
            }
            "URLTest", "Fallback" -> {
                require(proxy.isEmpty() || proxy in entry.members) { "proxy not exist: $proxy" }
                if (proxy.isEmpty()) selections.remove(group) else selections[group] = proxy
            }
            else -> throw IllegalArgumentException("group is not selectable: $group")
        }
        ""
    }

    private fun testDelay(name: String, timeoutMs: Int, url: String): JSONObject {
        // Follows group choices down to a leaf, at most 8 hops.
        val target: Pair<String, Int>? = synchronized(lock) {
            val all = running()
            var current = all[name] ?: throw IllegalArgumentException("proxy not found: $name")
            var hops = 0
            while (current.type in GROUP_TYPES && hops++ < 8) {
                current = all[now(current) ?: break] ?: break
            }
            when {
                current.server != null && current.port > 0 -> current.server to current.port
                current.type == "Direct" -> runCatching { URI(url) }.getOrNull()?.let { uri ->
                    uri.host?.let { host -> host to (if (uri.port > 0) uri.port else if (uri.scheme == "http") 80 else 443) }
                }
                else -> null
            }
        }
        // The native core's delay test fetches test-url through the proxy. Here only a TCP connect
        // to the target is timed, and test-url serves only to find the host and port when the
        // chain ends at DIRECT.
        val started = System.nanoTime()
        val delay = target?.let { (host, port) ->
            runCatching {
                Socket().use { it.connect(InetSocketAddress(host, port), timeoutMs.coerceAtLeast(1)) }
                ((System.nanoTime() - started) / 1_000_000).toInt().coerceAtLeast(1)
            }.getOrNull()
        }
        synchronized(lock) {
            if (entries?.containsKey(name) == true) {
                val records = history.getOrPut(name) { ArrayList() }
                records.add(System.currentTimeMillis() to (delay ?: 0))
                while (records.size > 10) records.removeAt(0)
            }
        }
        val result = JSONObject().put("name", name)
        delay?.let { result.put("value", it) }
        return result
    }

    private fun shutdown(): Boolean = synchronized(lock) {
        listeners.forEach { it.close() }
        listeners = emptyList()
        entries = null
        selections.clear()
        history.clear()
        true
    }

    private const val DEFAULT_PORT = 2080
    private val GROUP_TYPES = setOf("Selector", "URLTest", "Fallback", "LoadBalance", "Relay")
    private val TYPE_NAMES = mapOf(
        "select" to "Selector", "url-test" to "URLTest", "fallback" to "Fallback",
        "load-balance" to "LoadBalance", "relay" to "Relay", "direct" to "Direct", "reject" to "Reject",
        "ss" to "Shadowsocks", "ssr" to "ShadowsocksR", "vmess" to "Vmess", "vless" to "Vless",
        "trojan" to "Trojan", "hysteria" to "Hysteria", "hysteria2" to "Hysteria2", "tuic" to "Tuic",
        "wireguard" to "WireGuard", "socks5" to "Socks5", "http" to "Http", "snell" to "Snell", "ssh" to "Ssh",
    )
}
