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
