/*
 * Turns share links into Clash proxy maps. toProxy picks a parser by scheme. vmess decodes a
 * base64 JSON body, shadowsocks splits a userinfo@host:port body, and uriProxy reads vless and
 * trojan links as URIs with query parameters. Any exception during parsing yields null, so one bad
 * link never stops a subscription. The linkedMapOf maps keep keys in the order they are put.
 */
package app.vpn

import android.util.Base64
import org.json.JSONObject
import java.net.URI
import java.net.URLDecoder

/**
 * Share links (vmess://, vless://, trojan://, ss://) turned into Clash proxy entries.
 */
object VmessLinks {
    /** The share-link schemes a subscription body may list. */
    @JvmField
    val ENTRIES: List<String> = listOf("vmess://", "vless://", "trojan://", "ss://")

    /** Whether [line] is a share link of a known scheme. */
    @JvmStatic
    fun isLink(line: String): Boolean = ENTRIES.any { line.startsWith(it, ignoreCase = true) }

    /** Decodes base64 (standard or URL-safe, padding optional) as UTF-8; null when it is not base64. */
    @JvmStatic
    fun decode(payload: String): String? {
        // Line breaks are stripped so a body wrapped over several lines decodes as one string.
        val clean = payload.trim().replace("\n", "").replace("\r", "")
        if (clean.isEmpty()) return null
        // The standard alphabet is tried first; when Base64.decode throws on it, the URL-safe
        // alphabet is tried.
        for (flags in intArrayOf(Base64.DEFAULT, Base64.URL_SAFE)) {
            val bytes = try {
                Base64.decode(clean, flags or Base64.NO_WRAP)
            } catch (e: IllegalArgumentException) {
                null
            } ?: continue
            // The bytes are read as UTF-8 without any check, so any input that decodes yields a
            // string.
            return String(bytes, Charsets.UTF_8)
        }
        return null
    }

    /** The Clash proxy for one share link, or null when the link cannot be read. */
    @JvmStatic
    fun toProxy(link: String): LinkedHashMap<String, Any>? = try {
        when {
            link.startsWith("vmess://", true) -> vmess(link)
            link.startsWith("ss://", true) -> shadowsocks(link)
            link.startsWith("vless://", true) || link.startsWith("trojan://", true) -> uriProxy(link)
            else -> null
        }
    } catch (e: Exception) {
        // This catches JSONException, URISyntaxException and decoding errors from all three
        // parsers.
        null
    }

    private fun vmess(link: String): LinkedHashMap<String, Any>? {
        val json = JSONObject(decode(link.substring(8)) ?: return null)
        val server = json.optString("add").ifBlank { return null }
        // optString turns a JSON number such as 443 into "443", so numeric and string ports both
        // parse.
        val port = json.optString("port").toIntOrNull() ?: return null
        val proxy = linkedMapOf<String, Any>(
            "name" to (ProxyConfigUtils.extractRemark(link) ?: "$server:$port"),
            "type" to "vmess",
            "server" to server,
            "port" to port,
            "uuid" to json.optString("id"),
            "alterId" to (json.optString("aid").toIntOrNull() ?: 0),
            "cipher" to json.optString("scy").ifBlank { "auto" },
        )
        if (json.optString("tls") == "tls") proxy["tls"] = true
        json.optString("sni").takeIf { it.isNotBlank() }?.let { proxy["servername"] = it }
        val network = json.optString("net").ifBlank { "tcp" }
        proxy["network"] = network
        if (network == "ws") {
            val opts = linkedMapOf<String, Any>("path" to json.optString("path").ifBlank { "/" })
            json.optString("host").takeIf { it.isNotBlank() }?.let { opts["headers"] = mapOf("Host" to it) }
            proxy["ws-opts"] = opts
        }
        return proxy
    }

    /**
     * Pieces without '=' are dropped. For a repeated key the last one wins, so "a=1&a=2" gives
     * a=2. Only values are percent-decoded, not keys.
     */
    private fun query(uri: URI): Map<String, String> =
        (uri.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun uriProxy(link: String): LinkedHashMap<String, Any>? {
        val uri = URI(link)
        // A link without a port gives uri.port -1, which the next check rejects.
        val server = uri.host ?: return null
        if (uri.port <= 0) return null
        val type = uri.scheme.lowercase()
        val params = query(uri)
        val proxy = linkedMapOf<String, Any>(
            "name" to (ProxyConfigUtils.extractRemark(link) ?: "$server:${uri.port}"),
            "type" to type,
            "server" to server,
            "port" to uri.port,
        )
        val user = URLDecoder.decode(uri.rawUserInfo ?: "", "UTF-8")
        // The decoded userinfo is the uuid for vless and the password for trojan.
        if (type == "vless") proxy["uuid"] = user else proxy["password"] = user
        // A trojan link defaults to tls, but only vless sets the tls flag. Trojan writes its SNI
        // under "sni" instead of "servername".
        val security = params["security"] ?: if (type == "trojan") "tls" else "none"
        if (type == "vless" && (security == "tls" || security == "reality")) proxy["tls"] = true
        params["sni"]?.let { proxy[if (type == "trojan") "sni" else "servername"] = it }
        params["flow"]?.let { proxy["flow"] = it }
        val network = params["type"] ?: "tcp"
        proxy["network"] = network
        if (network == "ws") {
            val opts = linkedMapOf<String, Any>("path" to (params["path"] ?: "/"))
            params["host"]?.let { opts["headers"] = mapOf("Host" to it) }
            proxy["ws-opts"] = opts
        }
        return proxy
    }

    private fun shadowsocks(link: String): LinkedHashMap<String, Any>? {
        val body = link.substring(5).substringBefore('#')
        val main = body.substringBefore('?')
        // When an '@' is present, only the userinfo may be base64. If decoding it gives no ':', it
        // is percent-decoded instead.
        val (userInfo, hostPort) = if (main.contains('@')) {
            val raw = main.substringBeforeLast('@')
            (decode(raw)?.takeIf { it.contains(':') } ?: URLDecoder.decode(raw, "UTF-8")) to main.substringAfterLast('@')
        } else {
            val plain = decode(main) ?: return null
            plain.substringBeforeLast('@') to plain.substringAfterLast('@')
        }
        // Splitting at the last ':' keeps IPv6 addresses whole, so "[::1]:8388" gives server "::1"
        // and port 8388.
        val server = hostPort.substringBeforeLast(':').removeSurrounding("[", "]")
        val port = hostPort.substringAfterLast(':').trimEnd('/').toIntOrNull() ?: return null
        // The cipher and password are split at the first ':', so a password may itself contain
        // ':'.
        return linkedMapOf(
            "name" to (ProxyConfigUtils.extractRemark(link) ?: "$server:$port"),
            "type" to "ss",
            "server" to server,
            "port" to port,
            "cipher" to userInfo.substringBefore(':'),
            "password" to userInfo.substringAfter(':'),
        )
    }
}
