/*
 * Finds the SHA-256 digest published for a release's APK. Both assets must exist and both download
 * URLs must pass VpnHelper's check against the tag. The checksums file is then fetched, capped at
 * 64 KiB, and searched. Every failure surfaces as an IOException.
 */
package app.vpn

import java.io.IOException

internal class ReleaseChecksumFetcher(private val releaseInfo: UpdateInfo) {
    suspend fun fetch(): String {
        val apkAsset = releaseInfo.apkAsset ?: throw IOException("Release APK is not uploaded yet")
        val checksumAsset = releaseInfo.checksumsAsset ?: throw IOException("Release checksums are not uploaded yet")

        val tagName = releaseInfo.tagName
        val checksumsUrl = checksumAsset.downloadUrl
        VpnHelper.checkDownloadUrl(checksumsUrl, tagName, "SHA256SUMS")
        VpnHelper.checkDownloadUrl(apkAsset.downloadUrl, tagName, apkAsset.name)

        val checksums = VpnHelper.fetchGithubBody(checksumsUrl, maxChars = 64 * 1024, allowUnknownLength = true)
        // Matches sha256sum-style lines: 64 hex characters, a space, then a space or asterisk,
        // then the file name. For example, a line ending " *app.apk" gives group 2 "app.apk".
        val checksumLine = Regex("^([a-fA-F0-9]{64}) [ *](.+)$")
        // Exactly one line must name the APK, otherwise the checksum is treated as missing.
        return checksums.lineSequence()
            .filter { it.isNotBlank() }
            .map { checksumLine.matchEntire(it.trim()) }
            .filter { it?.groupValues?.getOrNull(2) == apkAsset.name }
            .map { it!!.groupValues[1] }
            .toList()
            .singleOrNull()
            ?: throw IOException("Release checksum is missing or duplicated")
    }
}
