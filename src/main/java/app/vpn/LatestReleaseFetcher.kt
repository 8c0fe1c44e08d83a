package app.vpn

/**
 * Caps the body at 1_048_576 bytes (1024 × 1024) and keeps certificate checks on.
 */
internal suspend fun fetchLatestRelease(source: ReleaseParser): ReleaseMetadata =
    VpnHelper.parseRelease(
        VpnHelper.fetchGithubBody(
            url = "https://api.github.com/repos/example-org/example-app/releases/latest",
            maxBytes = 1_048_576,
            allowAllCerts = false
        ),
        source
    )

/**
 * Reads the latest release from the configured source. The setting may list several addresses
 * separated by spaces (mirrors), tried in order; the shipped address is [DEFAULT_ENDPOINT], which
 * fetchLatestRelease reads.
 */
internal object LatestReleaseFetcher {
    const val DEFAULT_ENDPOINT = app.data.ConfigRepository.DEFAULT_LATEST_SOURCE

    suspend fun fetch(endpoint: String): UpdateInfo {
        val sources = endpoint.split(Regex("\\s+")).filter { it.isNotEmpty() }
        return VpnHelper.tryEachSource(
            sources,
            { url, _ ->
                if (url == DEFAULT_ENDPOINT) fetchLatestRelease(ReleaseParser(url))
                else VpnHelper.parseRelease(VpnHelper.fetchGithubBody(url = url, maxBytes = 1_048_576, allowAllCerts = false), ReleaseParser(url))
            },
            { url, error -> android.util.Log.w("WhiteDns", "update.source.failed $url: ${error.message}") },
        )
    }
}
