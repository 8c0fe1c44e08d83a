package app.vpn

import java.security.SecureRandom

/** Helpers of the service side: secrets for the core's controller. */
object VpnHelper {
    private val random = SecureRandom()

    /** The speed-test download URL template (%d = byte count); loaded from the test settings. */
    @Volatile
    @JvmStatic
    var speedTestUrl: String = ConnectionTestSettingsStore.DEFAULT_SPEED_TEST_URL

    /**
     * Downloads [bytes] bytes from [speedTestUrl] through the core's HTTP listener (127.0.0.1:2080)
     * and returns the rate in kbit/s, or null when the transfer failed or came up short. An
     * interrupt of the calling thread (a cancelled runInterruptible) closes the connection, so a
     * blocked read ends at once with ClosedByInterruptException.
     */
    @JvmStatic
    fun measureDownloadSpeed(bytes: Long, timeoutMs: Int): Int? {
        // Locale.US keeps %d in ASCII digits whatever the device locale; bytes 10000000 fills the
        // template with "10000000".
        val target = java.net.URL(String.format(java.util.Locale.US, speedTestUrl, bytes))
        val proxy = java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", 2080))
        val connection = target.openConnection(proxy) as java.net.HttpURLConnection
        connection.connectTimeout = timeoutMs
        connection.readTimeout = timeoutMs
        connection.instanceFollowRedirects = false
        connection.useCaches = false
        // A socket read does not end on an interrupt; the channel's begin/end close the connection
        // when one comes, and one that came before the response stops the download before its body.
        val download = object : java.nio.channels.spi.AbstractInterruptibleChannel() {
            // Closing the channel, by interrupt or otherwise, disconnects, and that ends a blocked
            // read.
            override fun implCloseChannel() = connection.disconnect()
            fun measure(): Int? {
                // begin() ties the thread's interrupt to this channel; an interrupt already
                // pending closes it at once.
                begin()
                try {
                    // The check lets the transfer stop between reads once the channel is closed.
                    return SpeedTestCall(connection, { if (!isOpen) throw java.nio.channels.ClosedByInterruptException() }, bytes).invoke() as Int?
                } finally {
                    // end(true) throws ClosedByInterruptException when an interrupt closed the
                    // channel, so a cancel surfaces as that exception rather than a rate.
                    end(true)
                }
            }
        }
        return try {
            download.measure()
        } finally {
            // Without an interrupt the channel is never closed, so this is the disconnect on a
            // normal end.
            connection.disconnect()
        }
    }

    /** 32 random hex digits, a fresh controller secret for each runtime. */
    @JvmStatic
    fun generateRandomToken(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { app.vpn.core.NetworkLambda(25).invoke(it) as String }
    }

    /** Where the egress country is looked up; a setting (see [countryLookupUrlFor]). */
    const val DEFAULT_COUNTRY_LOOKUP_URL = "https://www.cloudflare.com/cdn-cgi/trace"

    /** The lookup address in use, set by the service from its settings before each lookup. */
    @JvmField
    @Volatile
    var countryLookupUrl: String = DEFAULT_COUNTRY_LOOKUP_URL

    /** The lookup address stored in the preferences "white_dns_config" (key "country_lookup_url"), or the default. */
    @JvmStatic
    fun countryLookupUrlFor(context: android.content.Context): String =
        context.getSharedPreferences("white_dns_config", android.content.Context.MODE_PRIVATE)
            .getString("country_lookup_url", null)?.takeIf { it.isNotBlank() } ?: DEFAULT_COUNTRY_LOOKUP_URL

    /**
     * The country code of the tunnel's exit: a GET of [countryLookupUrl] through the core's local
     * proxy (the app's own traffic stays outside the tunnel). The answer is a trace with a "loc="
     * line, a JSON object with "country", "countryCode" or "country_code", or the bare code.
     * Null when the answer holds no code; a failed request throws.
     */
    @JvmStatic
    fun fetchCountryCode(): String? {
        val proxy = java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", ConfigBuilder.MIXED_PORT))
        val connection = java.net.URL(countryLookupUrl).openConnection(proxy) as java.net.HttpURLConnection
        val body = try {
            connection.connectTimeout = 5_000
            connection.readTimeout = 5_000
            // responseCode sends the request; a non-2xx answer throws so its body is never read as
            // a code.
            val code = connection.responseCode
            if (code !in 200..299) throw java.io.IOException("Country lookup answered HTTP $code")
            connection.inputStream.use { input ->
                val out = java.io.ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                // The size is checked before each read, so the body stops at most 4 KiB past 64
                // KiB.
                while (out.size() < 64 * 1024) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                }
                out.toString(Charsets.UTF_8.name())
            }
        } finally {
            connection.disconnect()
        }
        val text = body.trim()
        val candidate = when {
            // The first non-blank of the three keys wins.
            text.startsWith("{") -> org.json.JSONObject(text).let { json ->
                listOf("country", "countryCode", "country_code").map { json.optString(it, "") }.firstOrNull { it.isNotBlank() }
            }
            else -> text.lineSequence().map { it.trim() }.firstOrNull { it.startsWith("loc=") }?.removePrefix("loc=") ?: text
        }
        // Only two ASCII letters pass: "de" becomes DE, while "D1" or a longer word gives null.
        return candidate?.trim()?.uppercase(java.util.Locale.ROOT)?.takeIf { it.length == 2 && it.all { c -> c in 'A'..'Z' } }
    }

    /**
     * The body of a GET of [url] as text: 200 only, at most [maxBytes] bytes and [maxChars]
     * characters. The length must be declared unless [allowUnknownLength]. Certificates and host
     * names are checked unless [allowAllCerts]; plain http is refused except to this machine.
     */
    suspend fun fetchGithubBody(
        url: String,
        maxBytes: Int = 1_048_576,
        maxChars: Int = Int.MAX_VALUE,
        allowAllCerts: Boolean = false,
        allowUnknownLength: Boolean = false,
    ): String = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        // The address is checked before any connection is opened.
        val address = java.net.URL(requireSecureUrl(url).toString())
        val connection = address.openConnection() as java.net.HttpURLConnection
        try {
            if (connection is javax.net.ssl.HttpsURLConnection && allowAllCerts) {
                val trustAll = object : javax.net.ssl.X509TrustManager {
                    override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {}
                    override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {}
                    override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> = emptyArray()
                }
                val tls = javax.net.ssl.SSLContext.getInstance("TLS")
                tls.init(null, arrayOf(trustAll), null)
                connection.sslSocketFactory = tls.socketFactory
                connection.hostnameVerifier = javax.net.ssl.HostnameVerifier { _, _ -> true }
            }
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.instanceFollowRedirects = true
            connection.setRequestProperty("Accept", "application/vnd.github+json, application/octet-stream;q=0.9, */*;q=0.8")
            connection.setRequestProperty("User-Agent", "WhiteDNS-updater")
            // responseCode performs the request and follows redirects; afterwards connection.url
            // is the final address.
            val code = connection.responseCode
            if (code != 200) throw java.io.IOException("$url answered HTTP $code")
            // Redirects must not leave the secure schemes either.
            requireSecureUrl(connection.url.toString())
            val declared = connection.contentLengthLong
            // contentLengthLong is -1 when the server sends no Content-Length.
            if (declared < 0 && !allowUnknownLength) throw java.io.IOException("$url did not declare its length")
            // The declared length is checked first; a server that understates it is still caught
            // while reading.
            if (declared > maxBytes) throw java.io.IOException("$url is larger than $maxBytes bytes")
            val bytes = connection.inputStream.use { input ->
                val out = java.io.ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    // Checked after each write, so at most 8 KiB past maxBytes is ever held.
                    if (out.size() > maxBytes) throw java.io.IOException("$url is larger than $maxBytes bytes")
                }
                out.toByteArray()
            }
            val text = String(bytes, Charsets.UTF_8)
            // maxChars counts UTF-16 characters after decoding, not bytes.
            if (text.length > maxChars) throw java.io.IOException("$url is longer than $maxChars characters")
            text
        } finally {
            connection.disconnect()
        }
    }

    /** The URI of [url] when it is https, or http to this machine (loopback); otherwise throws. */
    @JvmStatic
    fun requireSecureUrl(url: String): java.net.URI {
        val uri = try {
            java.net.URI(url)
        } catch (e: java.net.URISyntaxException) {
            throw java.io.IOException("Malformed address: $url", e)
        }
        val host = uri.host ?: throw java.io.IOException("Address without host: $url")
        val loopback = host == "localhost" || host == "127.0.0.1" || host == "[::1]" || host == "::1"
        // The scheme is matched case-insensitively; a missing scheme falls to the unsupported
        // branch.
        when (uri.scheme?.lowercase(java.util.Locale.ROOT)) {
            "https" -> Unit
            "http" -> if (!loopback) throw java.io.IOException("Refusing plain http: $url")
            else -> throw java.io.IOException("Unsupported address: $url")
        }
        return uri
    }

    /**
     * Checks that [url] is a secure address of the asset [name] of release [tag]: its path ends in
     * /releases/download/<tag>/<name>.
     */
    @JvmStatic
    fun checkDownloadUrl(url: String, tag: String, name: String) {
        val path = requireSecureUrl(url).path.orEmpty()
        // An empty tag or name would shorten the required suffix; with tag v1.7.1 and name app.apk
        // the path must end in /releases/download/v1.7.1/app.apk.
        if (tag.isEmpty() || name.isEmpty() || !path.endsWith("/releases/download/$tag/$name")) {
            throw java.io.IOException("$name is not an asset of release $tag: $url")
        }
    }

    /**
     * Runs [action] on each of [sources] in order (with its index) until one succeeds; every
     * failure goes to [onFailure], and when all fail the last failure is thrown.
     */
    suspend fun <T> tryEachSource(
        sources: List<String>,
        action: suspend (String, Int) -> T,
        onFailure: (String, Throwable) -> Unit,
    ): T {
        // This is what an empty list throws.
        var last: Throwable = java.io.IOException("No source to try")
        for ((index, source) in sources.withIndex()) {
            try {
                return action(source, index)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                onFailure(source, e)
                last = e
            }
        }
        throw last
    }

    /**
     * Reads a GitHub release document: tag_name, and among the assets the APK (the first name
     * ending in .apk) and SHA256SUMS. Drafts and tags without a version are refused.
     */
    @JvmStatic
    fun parseRelease(body: String, source: ReleaseParser): ReleaseMetadata {
        val json = try {
            org.json.JSONObject(body)
        } catch (e: org.json.JSONException) {
            throw java.io.IOException("Release document from ${source.endpoint} is not JSON", e)
        }
        if (json.optBoolean("draft", false)) throw java.io.IOException("Latest release is a draft")
        val tag = json.optString("tag_name", "").trim()
        // A tag the normalizer reduces to nothing is refused below.
        val version = UiHelpers.normalizeVersion(tag)
        if (version.isEmpty()) throw java.io.IOException("Release tag '$tag' has no version")
        val assets = json.optJSONArray("assets") ?: org.json.JSONArray()
        // Entries that are not objects are skipped; missing fields become "" or 0.
        val list = (0 until assets.length()).mapNotNull { assets.optJSONObject(it) }.map {
            ReleaseAsset(it.optLong("id"), it.optString("name", ""), it.optString("browser_download_url", ""), it.optLong("size"))
        }
        // With several .apk assets the first wins; SHA256SUMS must match exactly, case included.
        return UpdateInfo(
            tagName = tag,
            version = version,
            apkAsset = list.firstOrNull { it.name.endsWith(".apk", ignoreCase = true) },
            checksumsAsset = list.firstOrNull { it.name == "SHA256SUMS" },
        )
    }
}
