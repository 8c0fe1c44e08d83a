/*
 * Turns a subscription source into Clash YAML and then into a snapshot. parse chains fetch, import
 * and snapshot. import picks the format and rewrites JSON and share-link bodies with toYaml, while
 * snapshot reads the YAML back through proxies and section. section is a small line-based reader
 * of one top-level list; pair, scalar, unquote, jsonMap and flowMap turn each item into a map of
 * strings, ints, nested maps or JSON values.
 */
package app.vpn

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads a subscription body: a Clash YAML document, a list of share links (plain or base64) or a
 * JSON document (Clash "proxies" or sing-box "outbounds"). Bodies that are not YAML are turned
 * into a Clash YAML document, so every stored subscription is YAML.
 */
object SubscriptionParser {
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes.
     */
    private const val MAX_BYTES = 8 * 1024 * 1024

    /** Fetches [url] and reads it into a snapshot. */
    @JvmStatic
    fun parse(url: String, timeoutMs: Long): MihomoSubscriptionSnapshot {
        val imported = import(fetch(url, timeoutMs))
        // The snapshot is built from the normalised YAML, not the raw body, and stamped with the
        // current time.
        return snapshot(imported.yaml, System.currentTimeMillis())
    }

    /** A GET of [url]: 2xx only, at most 8 MiB, as UTF-8 text. */
    @JvmStatic
    fun fetch(url: String, timeoutMs: Long): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutMs.toInt()
            connection.readTimeout = timeoutMs.toInt()
            connection.instanceFollowRedirects = true
            // Any status outside 200..299, including a redirect that was not followed, becomes an
            // IOException.
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("Subscription answered HTTP $code")
            connection.inputStream.use { input ->
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    // The check runs after each write, so a body of exactly 8,388,608 bytes passes
                    // and one byte more throws.
                    if (out.size() > MAX_BYTES) throw IOException("Subscription is larger than $MAX_BYTES bytes")
                }
                return out.toString(Charsets.UTF_8.name())
            }
        } finally {
            connection.disconnect()
        }
    }

    /** Detects the body's format and gives it as Clash YAML with its proxy count. */
    @JvmStatic
    fun import(body: String): ImportedSubscription {
        // The body is trimmed first, and then a leading byte-order mark is removed.
        val text = body.trim().removePrefix("\uFEFF")
        // The order matters. A leading { or [ means JSON; otherwise any line starting "proxies:"
        // means Clash YAML; otherwise the body is read as share links, first as plain lines and
        // then after VmessLinks.decode. A body that fits none of these throws.
        if (text.startsWith("{") || text.startsWith("[")) {
            val proxies = jsonProxies(text)
            return ImportedSubscription(toYaml(proxies), SubscriptionFormat.Json, requireProxies(proxies.size))
        }
        if (Regex("(?m)^proxies:").containsMatchIn(text)) {
            // The YAML is kept as given. Only entries with name, type and server are counted, and
            // a count of zero throws.
            return ImportedSubscription(text + "\n", SubscriptionFormat.ClashYaml, requireProxies(proxies(text).size))
        }
        val lines = linksOf(text) ?: VmessLinks.decode(text)?.let { linksOf(it.trim()) }
            ?: throw IOException("Subscription format not recognised")
        // Lines that VmessLinks.toProxy cannot turn into a proxy are dropped before counting.
        val proxies = lines.mapNotNull { VmessLinks.toProxy(it) }
        return ImportedSubscription(toYaml(proxies), SubscriptionFormat.ShareLinks, requireProxies(proxies.size))
    }

    private fun requireProxies(count: Int): Int {
        if (count == 0) throw IOException("Subscription did not contain proxies")
        return count
    }

    /**
     * Returns null when no trimmed line is a link, so the caller can try the decoded form.
     */
    private fun linksOf(text: String): List<String>? =
        text.lines().map { it.trim() }.filter { VmessLinks.isLink(it) }.takeIf { it.isNotEmpty() }

    /** The summary and profile catalog of a Clash YAML document. */
    @JvmStatic
    fun snapshot(yaml: String, fetchedAt: Long): MihomoSubscriptionSnapshot {
        val proxies = proxies(yaml)
        val summary = MihomoConfigSummary(
            ArrayList(proxies.map { MihomoProxy(name(it), type(it), server(it), port(it), false, false, null) }),
            ArrayList(section(yaml, "proxy-groups").map { MihomoProxyGroup(it["name"]?.toString() ?: "", it["type"]?.toString() ?: "") }),
        )
        return MihomoSubscriptionSnapshot(yaml, summary, SubscriptionCatalog(proxies.map { profile(it) }, fetchedAt))
    }

    /** The profile that connect uses for one Clash proxy entry. */
    @JvmStatic
    fun profile(proxy: Map<String, Any?>): ConnectionProfile {
        // The host is servername, then sni, then server; transport defaults to "tcp".
        val host = (proxy["servername"] ?: proxy["sni"] ?: proxy["server"])?.toString() ?: ""
        val transport = proxy["network"]?.toString() ?: "tcp"
        return ConnectionProfile(name(proxy), type(proxy), server(proxy), port(proxy), transport, host, "", JSONObject(proxy).toString(), 0x40)
    }

    private fun name(p: Map<String, Any?>) = p["name"]?.toString() ?: ""
    private fun type(p: Map<String, Any?>) = p["type"]?.toString() ?: ""
    private fun server(p: Map<String, Any?>) = p["server"]?.toString() ?: ""
    /**
     * For example, 443 or "443" gives 443; a missing or non-numeric port gives 0.
     */
    private fun port(p: Map<String, Any?>) = p["port"]?.toString()?.toIntOrNull() ?: 0

    /** The entries of the top-level "proxies" list of a Clash YAML document. */
    @JvmStatic
    fun proxies(yaml: String): List<Map<String, Any?>> =
        section(yaml, "proxies").filter { it["name"] != null && it["type"] != null && it["server"] != null }

    /** The map items of the top-level list [key] (block or flow style; nested values stay text). */
    private fun section(yaml: String, key: String): List<Map<String, Any?>> {
        val lines = yaml.lines()
        // The key line must start at column 0 with nothing after the colon, and the first match is
        // used.
        val start = lines.indexOfFirst { it.trimEnd() == "$key:" }
        if (start < 0) return emptyList()
        val items = ArrayList<LinkedHashMap<String, Any?>>()
        var itemIndent = -1
        var keyIndent = -1
        for (raw in lines.drop(start + 1)) {
            val line = raw.substringBefore(" #").trimEnd()
            if (line.isBlank() || line.trimStart().startsWith("#")) continue
            val indent = line.length - line.trimStart().length
            val body = line.trimStart()
            // A non-blank line at column 0 that is not a list item ends the section.
            if (indent == 0 && !body.startsWith("-")) break
            // The first dash fixes the item indent; dashes at other indents, such as nested lists,
            // start no item.
            if (body.startsWith("-") && (itemIndent < 0 || indent == itemIndent)) {
                itemIndent = indent
                val rest = body.removePrefix("-").trim()
                val item = LinkedHashMap<String, Any?>()
                items.add(item)
                if (rest.startsWith("{")) item.putAll(jsonMap(rest) ?: flowMap(rest)) else pair(rest, item)
                // For example, in "  - name: a" the indent is 2, the body is 9 characters and the
                // rest is 7, so this item's keys sit at column 4. Deeper lines are skipped.
                keyIndent = indent + (body.length - rest.length)
            } else if (items.isNotEmpty() && indent == keyIndent) {
                pair(body, items.last())
            }
        }
        return items
    }

    private fun pair(text: String, into: MutableMap<String, Any?>) {
        val colon = text.indexOf(':')
        // Lines with no colon, or that start with one, add nothing.
        if (colon <= 0) return
        into[unquote(text.substring(0, colon).trim())] = scalar(text.substring(colon + 1).trim())
    }

    /**
     * An empty value, as in "key:" with a nested block below, is stored as null. Unquoting happens
     * before the int check, so both 443 and '443' become the int 443.
     */
    private fun scalar(value: String): Any? = when {
        value.isEmpty() -> null
        value.startsWith("{") -> flowMap(value)
        else -> unquote(value).let { it.toIntOrNull() ?: it }
    }

    private fun unquote(value: String): String =
        if (value.length >= 2 && (value[0] == '"' || value[0] == '\'') && value.last() == value[0]) value.substring(1, value.length - 1) else value

    private fun jsonMap(text: String): Map<String, Any?>? = try {
        val json = JSONObject(text)
        // Nested objects become maps recursively, while arrays and other values stay as JSON
        // values. Malformed JSON gives null, so flowMap is tried instead.
        json.keys().asSequence().associateWith { k -> json.get(k).let { if (it is JSONObject) jsonMap(it.toString()) else it } }
    } catch (e: Exception) {
        null
    }

    /** A one-line flow map such as {name: a, type: ss, port: 443}. */
    private fun flowMap(text: String): Map<String, Any?> {
        val inner = text.trim().removePrefix("{").removeSuffix("}")
        val parts = ArrayList<String>()
        var depth = 0
        var quote = 0.toChar()
        val current = StringBuilder()
        // Top-level commas split the parts and are not kept. For example, {name: a, ports: [1, 2]}
        // gives "name: a" and "ports: [1, 2]", because the inner comma is at depth 1.
        for (c in inner) {
            when {
                // Inside quotes every character is kept, so the comma in "a,b" does not split.
                quote != 0.toChar() -> if (c == quote) quote = 0.toChar()
                c == '"' || c == '\'' -> quote = c
                c == '{' || c == '[' -> depth++
                c == '}' || c == ']' -> depth--
                c == ',' && depth == 0 -> { parts.add(current.toString()); current.clear(); continue }
            }
            current.append(c)
        }
        parts.add(current.toString())
        val map = LinkedHashMap<String, Any?>()
        for (part in parts) pair(part.trim(), map)
        return map
    }

    private fun jsonProxies(text: String): List<Map<String, Any?>> {
        val root: Any = if (text.startsWith("[")) JSONArray(text) else JSONObject(text)
        val array = when (root) {
            is JSONArray -> root
            is JSONObject -> root.optJSONArray("proxies") ?: root.optJSONArray("outbounds") ?: JSONArray()
            else -> JSONArray()
        }
        val out = ArrayList<Map<String, Any?>>()
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i) ?: continue
            val map = LinkedHashMap<String, Any?>()
            for (k in entry.keys()) map[k] = entry.get(k)
            // sing-box names the entry "tag" and the port "server_port"; when the Clash keys are
            // missing, these are copied in.
            if (map["name"] == null) map["tag"]?.let { map["name"] = it }
            if (map["port"] == null) map["server_port"]?.let { map["port"] = it }
            // Unlike the YAML path, JSON entries also need a port.
            if (map["name"] != null && map["type"] != null && map["server"] != null && map["port"] != null) out.add(map)
        }
        return out
    }

    /** A Clash YAML document (flow maps in JSON form) listing [proxies] in one select group. */
    @JvmStatic
    fun toYaml(proxies: List<Map<String, Any?>>): String {
        val out = StringBuilder("proxies:\n")
        // Each proxy is written as one JSON object line, which section reads back through jsonMap.
        for (p in proxies) out.append("  - ").append(JSONObject(p).toString()).append('\n')
        val names = JSONArray(proxies.map { name(it) })
        // All proxies, in order, go into one select group named PROXY.
        out.append("proxy-groups:\n  - ").append(JSONObject(mapOf("name" to "PROXY", "type" to "select", "proxies" to names)).toString()).append('\n')
        return out.toString()
    }
}
