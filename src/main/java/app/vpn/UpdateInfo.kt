package app.vpn

/** A release as the update check reads it: its tag, version, APK and SHA256SUMS assets. */
data class UpdateInfo(
    @JvmField val tagName: String,
    @JvmField val version: String,
    @JvmField val apkAsset: ReleaseAsset?,
    @JvmField val checksumsAsset: ReleaseAsset?,
) {
    /** Whether the release is newer than the installed build. */
    fun hasUpdate(): Boolean = TextUtils2.compareVersions(version, INSTALLED_VERSION) > 0

    /**
     * hasUpdate compares against this constant, so it has to follow the manifest's versionName or
     * the installed build's own release would count as new.
     */
    companion object {
        /** The versionName of the manifest; the update check compares against the same value. */
        const val INSTALLED_VERSION = "1.7.1"
    }
}

/** The release document as LatestReleaseFetcher returns it. */
typealias ReleaseMetadata = UpdateInfo
