package app.vpn

import com.whitedns.vpn.R
import java.util.Locale

/** Helpers shared by the main screen, its runnables and the service. */
object UiHelpers {
    /** The typeface of settings-row titles and hints. */
    @JvmStatic
    fun primaryTypeface(): android.graphics.Typeface = android.graphics.Typeface.create("sans-serif-medium", android.graphics.Typeface.NORMAL)

    /** The typeface of settings-row values. */
    @JvmStatic
    fun secondaryTypeface(): android.graphics.Typeface = android.graphics.Typeface.DEFAULT

    /**
     * True when, in the core's proxies [config], the quick-speed group [groupName] has [candidate]
     * selected and the walk along "now" from [rootName] (blank = the group itself) reaches it.
     */
    @JvmStatic
    fun isCandidateActive(config: org.json.JSONObject, rootName: String, groupName: String, candidate: String): Boolean {
        val proxies = config.optJSONObject("proxies") ?: return false
        val group = proxies.optJSONObject(groupName) ?: return false
        // A non-empty "fixed" overrides "now" as the group's selection.
        val selected = group.optString("fixed", "").takeIf { it.isNotEmpty() } ?: group.optString("now", "")
        if (selected != candidate) return false
        // A blank root means the group is checked on its own; no walk is needed.
        if (rootName.isBlank() || rootName == groupName) return true
        var current = rootName
        val seen = HashSet<String>()
        // At most 8 hops. seen.add returns false on a revisit, so a cycle of "now" links ends the
        // walk.
        while (seen.size < 8 && seen.add(current)) {
            if (current == groupName) return true
            current = proxies.optJSONObject(current)?.optString("now", "")?.takeIf { it.isNotEmpty() } ?: return false
        }
        // Covers the node reached by the final hop, which the loop body never tested.
        return current == groupName
    }

    /** A transfer rate in bytes per second as text, e.g. 0 B/s, 512 B/s, 1.5 KB/s, 2.3 MB/s. */
    @JvmStatic
    fun formatSpeed(bytesPerSecond: Long): String {
        // Negative rates show as 0 B/s.
        val value = bytesPerSecond.coerceAtLeast(0L)
        if (value < 1024L) return "$value B/s"
        val units = arrayOf("KB/s", "MB/s", "GB/s")
        var scaled = value / 1024.0
        var unit = 0
        // Stops at GB/s, so 1 TiB/s shows as "1024.0 GB/s". For example, 1536 shows as "1.5 KB/s".
        while (scaled >= 1024.0 && unit < units.size - 1) {
            scaled /= 1024.0
            unit++
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.1f %s", scaled, units[unit])
    }

    /** How the dashboard shows a connection state: its title, its tone and whether it spins. */
    @JvmStatic
    fun toConnectionDetails(state: ConnectionState2): DashboardStatePresentation = when {
        state == StartedState.started -> DashboardStatePresentation(R.string.state_started, ConnectionState.Connected, false)
        state == StartingState.starting -> DashboardStatePresentation(R.string.state_starting, ConnectionState.Progress, true)
        state == StoppingStates.stopping -> DashboardStatePresentation(R.string.state_stopping, ConnectionState.Progress, true)
        // Tested before the general ErrorState branch so the daily limit keeps its own title.
        state == DailyLimitReached.INSTANCE -> DashboardStatePresentation(R.string.state_daily_limit, ConnectionState.Error, false)
        state is ErrorState -> DashboardStatePresentation(R.string.state_error, ConnectionState.Error, false)
        else -> DashboardStatePresentation(R.string.state_stopped, ConnectionState.Neutral, false)
    }

    /** Whether a value stamped at [stampedAt] is younger than [maxAgeMs] at [now] (both epoch ms). */
    @JvmStatic
    fun isFresh(stampedAt: Long, now: Long, maxAgeMs: Long): Boolean =
        stampedAt > 0L && now >= stampedAt && now - stampedAt < maxAgeMs

    /** Stored clean-IP scan results (a JSON array); a missing or broken value reads as empty. */
    @JvmStatic
    fun parseCleanIpResults(json: String?): List<CleanIpResult> {
        if (json.isNullOrBlank()) return emptyList()
        val array = try {
            org.json.JSONArray(json)
        } catch (error: org.json.JSONException) {
            return emptyList()
        }
        val results = ArrayList<CleanIpResult>(array.length())
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val ip = item.optString("ip", "")
            val port = item.optInt("port", 0)
            // Entries without an ip or with a port outside 1..65535 are dropped.
            if (ip.isEmpty() || port !in 1..65535) continue
            results.add(
                CleanIpResult(
                    ip, port, item.optLong("latencyMs", Long.MAX_VALUE), item.optDouble("lossRate", 1.0),
                    item.optLong("checkedAt", 0L), item.optLong("downloadBytesPerSecond", 0L),
                ),
            )
        }
        return results
    }

    /**
     * Writes the same field names that parseCleanIpResults reads.
     */
    @JvmStatic
    fun serializeCleanIpResults(results: List<CleanIpResult>): String {
        val array = org.json.JSONArray()
        for (result in results) {
            array.put(
                org.json.JSONObject()
                    .put("ip", result.ip)
                    .put("port", result.port)
                    .put("latencyMs", result.latencyMs)
                    .put("lossRate", result.lossRate)
                    .put("checkedAt", result.checkedAt)
                    .put("downloadBytesPerSecond", result.downloadBytesPerSecond),
            )
        }
        return array.toString()
    }

    /** Best first: least loss, then fastest download, then lowest latency, then the newest check. */
    @JvmStatic
    fun rankCleanIpResults(results: List<CleanIpResult>): List<CleanIpResult> =
        @Suppress("UNCHECKED_CAST")
        results.sortedWith(ChainedComparator(2, ChainedComparator(0, ChainedComparator(1, CandidateComparator(0)))) as Comparator<CleanIpResult>)

    /** The choices that lead the selector groups from [roots] to [tag] (SelectionApplyTask's plan). */
    @JvmStatic
    fun planSelections(config: org.json.JSONObject, tag: String, roots: List<*>): List<MihomoGroupSelection> =
        filterSelectors(config, tag, roots.filterIsInstance<String>())

    /** The present choice of each group in [selections], before SelectionApplyTask switches them. */
    @JvmStatic
    fun resolveSelections(config: org.json.JSONObject, selections: List<*>): List<MihomoGroupSelection> =
        currentSelections(config, selections.filterIsInstance<MihomoGroupSelection>())

    /** The stored type filter, keeping only types that some profile of [profiles] has. */
    /** The types of [types] that some profile of [profiles] has (case-insensitive). */
    @JvmStatic
    fun filterTypes(profiles: List<*>, types: Set<*>): Set<String> = filterProfileTypes(profiles, types.filterIsInstanceTo(LinkedHashSet<String>()))

    @JvmStatic
    fun filterProfileTypes(profiles: List<*>, stored: Set<String>): Set<String> {
        // Types are matched lowercased, while the stored spelling is what gets returned.
        val present = profiles.mapNotNull { (it as? ConnectionProfile)?.type?.lowercase(Locale.ROOT) }.toSet()
        return stored.filterTo(LinkedHashSet()) { it.lowercase(Locale.ROOT) in present }
    }

    /** A DoH address: https with a host; a bare host becomes https://host/dns-query. */
    @JvmStatic
    fun normalizeDohUrl(value: String): String {
        val text = value.trim()
        require(text.isNotEmpty()) { "DoH URL is empty" }
        val withScheme = if ("://" in text) text else "https://$text/dns-query"
        // Malformed text throws URISyntaxException here, before the require checks run.
        val uri = java.net.URI(withScheme)
        require(uri.scheme.equals("https", ignoreCase = true)) { "DoH URL must use https" }
        require(!uri.host.isNullOrEmpty()) { "DoH URL has no host" }
        // URI reports -1 when no port is given.
        require(uri.port == -1 || uri.port in 1..65535) { "DoH URL has an invalid port" }
        // An https URL with an empty path gets "/dns-query".
        val path = if (uri.rawPath.isNullOrEmpty()) "/dns-query" else uri.rawPath
        val port = if (uri.port == -1) "" else ":${uri.port}"
        val query = if (uri.rawQuery == null) "" else "?${uri.rawQuery}"
        return "https://${uri.host}$port$path$query"
    }

    /** A DoT endpoint as tls://host:port (port 853 unless given). */
    @JvmStatic
    fun normalizeDotEndpoint(value: String): String {
        var text = value.trim()
        require(text.isNotEmpty()) { "DoT endpoint is empty" }
        if (text.startsWith("tls://", ignoreCase = true)) text = text.substring(6)
        // Rejecting "/" rules out paths, so only host and optional port remain.
        require("://" !in text && '/' !in text) { "DoT endpoint must be a host and port" }
        val uri = java.net.URI("tls://$text")
        val host = uri.host
        require(!host.isNullOrEmpty()) { "DoT endpoint has no host" }
        val port = if (uri.port == -1) 853 else uri.port
        require(port in 1..65535) { "DoT endpoint has an invalid port" }
        return "tls://$host:$port"
    }

    /** The comma-separated fronting IP list; every entry must be an IPv4 or IPv6 literal. */
    @JvmStatic
    fun parseFrontingIps(value: String?): List<String> {
        if (value.isNullOrBlank()) return emptyList()
        val result = ArrayList<String>()
        for (part in value.split(',')) {
            val ip = part.trim()
            if (ip.isEmpty()) continue
            // One bad entry throws for the whole list. Blank entries between commas are skipped.
            require(isIpLiteral(ip)) { "Invalid fronting IP: $ip" }
            if (ip !in result) result.add(ip)
        }
        return result
    }

    /** The first fronting IP of the stored list, or null when the list is empty. */
    @JvmStatic
    fun parseFrontingIp(value: String?): String? = parseFrontingIps(value).firstOrNull()

    @JvmStatic
    fun isIpLiteral(text: String): Boolean {
        val parts = text.split('.')
        // Strict dotted quad: four parts of 1 to 3 digits, each at most 255.
        if (parts.size == 4 && parts.all { p -> p.isNotEmpty() && p.length <= 3 && p.all { it.isDigit() } && p.toInt() <= 255 }) {
            return true
        }
        // Requiring a colon and only hex digits, colons and dots keeps hostnames away from
        // getByName.
        if (':' !in text || !text.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ':' || it == '.' }) return false
        return try {
            // An IPv4-mapped literal may come back as Inet4Address, which this treats as false.
            java.net.InetAddress.getByName(text) is java.net.Inet6Address
        } catch (error: Exception) {
            false
        }
    }

    /** A stable identity of a server: type, address, port and validation host hashed together. */
    @JvmStatic
    fun vpnFingerprint(type: String?, server: String?, port: Int, validationHost: String?, extra: String?): String {
        // Type and server are lowercased; validation host and extra are not, so their case changes
        // the fingerprint.
        val source = listOf(type.orEmpty().lowercase(Locale.ROOT), server.orEmpty().lowercase(Locale.ROOT), port.toString(), validationHost.orEmpty(), extra.orEmpty())
            .joinToString("|")
        val digest = java.security.MessageDigest.getInstance("SHA-256").digest(source.toByteArray(Charsets.UTF_8))
        // Uses the first 12 of the 32 digest bytes, each turned into text by the lambda.
        return digest.take(12).joinToString("") { app.vpn.core.NetworkLambda(25).invoke(it) as String }
    }

    /** The numeric part of a release version ("v1.8.0" gives "1.8.0"); empty when there is none. */
    @JvmStatic
    fun normalizeVersion(version: String): String =
        (ReleaseChecksumParser(Regex("^[vV]?(\\d{1,9}(?:\\.\\d{1,9})*)"), 0).invoke(version.trim()) as String?).orEmpty()

    /**
     * The subscription's YAML with the obfuscation settings written into its proxies: the Amnezia
     * noise options on WireGuard proxies once applied, and the TLS fragment stages, ALPN and cipher
     * suites on TLS proxies while fragmentation is enabled. Unchanged while neither is on; else
     * each top-level key is written on one line in flow style.
     */
    @JvmStatic
    fun buildRawYaml(rawConfig: String, settings: ObfuscationSettings): String {
        val fragment = settings.fragment
        // With neither noise nor fragmentation on, the text is returned byte for byte.
        if (!settings.applied && !fragment.enabled) return rawConfig
        // A root that is not a map is returned unchanged. Malformed YAML throws from load.
        val root = org.yaml.snakeyaml.Yaml().load<Any?>(rawConfig) as? Map<*, *> ?: return rawConfig
        val entry = app.vpn.core.NetworkLambda(27)
        // Stages are parsed once per call, not once per proxy.
        val stages = if (fragment.enabled) ConfigUtils.parseFragmentJson(fragment.rawJson).stages else emptyList<Any>()
        return root.entries.joinToString("\n", postfix = "\n") { top ->
            val proxies = top.value as? List<*>
            if (top.key != "proxies" || proxies == null) return@joinToString entry.invoke(top) as String
            "proxies: " + proxies.joinToString(", ", "[", "]") { proxy ->
                val fields = proxy as? Map<*, *> ?: return@joinToString vpn.YamlWriter.formatValue(proxy)
                // Existing fields come first, and the added keys are appended after them.
                val parts = fields.entries.mapTo(ArrayList()) { entry.invoke(it) as String }
                val type = (fields["type"] as? String).orEmpty()
                if (settings.applied && type == "wireguard") {
                    parts.add("amnezia-wg-option: " + noiseOptions(settings.settings).entries.joinToString(", ", "{", "}") { app.vpn.core.NetworkLambda(22).invoke(it) as String })
                }
                // Fragmentation applies to proxies with tls: true and to every trojan proxy.
                if (fragment.enabled && (fields["tls"] == true || type == "trojan")) {
                    parts.add("tls-fragment: " + stages.joinToString(", ", "[", "]") { app.vpn.core.NetworkLambda(21).invoke(it) as String })
                    // The ALPN setting is comma-separated; blank entries are dropped.
                    parts.add("alpn: " + fragment.alpn.split(',').filter { it.isNotBlank() }.joinToString(", ", "[", "]") { app.vpn.core.NetworkLambda(20).invoke(it) as String })
                    parts.add("cipher-suites: " + app.vpn.core.NetworkLambda(20).invoke(fragment.cipherSuites))
                }
                parts.joinToString(", ", "{", "}")
            }
        }
    }

    /** The noise options as YAML values: jc/jmin/jmax, then each optional field that is set. */
    private fun noiseOptions(noise: AmneziaNoiseSettings): Map<String, String> {
        // jc, jmin and jmax are always written. The linked map keeps this order in the output.
        val options = linkedMapOf("jc" to noise.count.toString(), "jmin" to noise.minSize.toString(), "jmax" to noise.maxSize.toString())
        val optional = listOf(
            "fake-ttl" to noise.fakeTtl, "version" to noise.version, "ip-stack-mode" to noise.ipStackMode,
            "congestion-controller" to noise.congestionController, "header-protection-key" to noise.headerProtectionKey,
            "content-padding-addition" to noise.contentPaddingAddition, "rekey-after-time" to noise.rekeyAfterTime,
            "rekey-timeout" to noise.rekeyTimeout, "reject-after-time" to noise.rejectAfterTime,
            "keepalive-timeout" to noise.keepaliveTimeout, "max-handshake-attempts" to noise.maxHandshakeAttempts,
            "random-trailers" to noise.randomTrailers, "disable-cookies" to noise.disableCookies,
        )
        for ((key, value) in optional) {
            // Null or empty-text values are left out, so the core uses its own defaults for them.
            if (value != null && value.toString().isNotEmpty()) options[key] = vpn.YamlWriter.formatValue(value)
        }
        return options
    }
}
