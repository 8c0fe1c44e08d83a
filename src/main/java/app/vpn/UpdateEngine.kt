package app.vpn

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.data.ConfigRepository
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Finds, downloads and verifies updates. The check reads the release source of ConfigRepository;
 * the APK is downloaded by the system DownloadManager into the external files folder "updates",
 * and is used only after it matches its SHA256SUMS line and the installed app's package, a higher
 * version code, the same signers and the same variant. The pending download is kept in the
 * preferences "white_dns_update" (key "pending"), the skipped version under "skipped".
 */
class UpdateEngine(context: Context) {
    /**
     * The application context keeps the engine from holding the activity; the given context is the
     * fallback when it is null.
     */
    private val context: Context = context.applicationContext ?: context

    @JvmField
    val prefs: SharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val repository = ConfigRepository(this.context)

    val downloadManager: DownloadManager
        get() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** Reads the latest release from the configured source (and stores it). */
    suspend fun checkForUpdate(): UpdateInfo = LatestConfigFetcher(repository).fetch()

    /** The release stored by the last check, or null. */
    fun latestRelease(): UpdateInfo? = try {
        repository.latestRelease()
    } catch (e: org.json.JSONException) {
        null
    }

    /** The folder the update is downloaded to, created when missing. */
    fun target(): File {
        // getExternalFilesDir returns null when shared storage is not available.
        val base = context.getExternalFilesDir(null) ?: throw IOException("No external files folder for the update")
        val dir = File(base, "updates")
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
        return dir
    }

    /** The completed download. */
    fun file(): File = File(target(), "update.apk")

    /** The file the download manager writes to. */
    private fun partFile(): File = File(target(), "update.apk.part")

    /** The download requested last, or null. */
    fun pending(): PendingDownload? {
        // A missing key means no pending download; a stored value that is not JSON throws
        // JSONException.
        val json = prefs.getString(KEY_PENDING, null)?.let { JSONObject(it) } ?: return null
        // save writes "" for a null checksum, so an empty sha256 reads back as null.
        return PendingDownload(
            json.getLong("id"),
            ConfigRepository.fromJson(json.getJSONObject("release")),
            json.optString("sha256").takeIf { it.isNotEmpty() },
            json.optBoolean("failed", false),
        )
    }

    /** The release of a download that has not failed, or null. */
    fun pendingInfo(): UpdateInfo? = pending()?.takeUnless { it.failed }?.release

    private fun save(request: PendingDownload) {
        val json = JSONObject()
            .put("id", request.id)
            .put("release", ConfigRepository.toJson(request.release))
            .put("sha256", request.sha256 ?: "")
            .put("failed", request.failed)
        prefs.edit().putString(KEY_PENDING, json.toString()).apply()
    }

    /** Reads the APK's checksum from SHA256SUMS and hands the APK to the download manager. */
    suspend fun download(info: UpdateInfo) {
        // The APK and the checksum are read before the lock, so a failure here leaves an earlier
        // pending download untouched.
        val apk = info.apkAsset ?: throw IOException("Release APK is not uploaded yet")
        val sha256 = ReleaseChecksumFetcher(info).fetch()
        lock.withLock {
            // The old download, its record, its error and both files go first, so an older file is
            // never verified against the new checksum.
            pending()?.let { downloadManager.remove(it.id) }
            prefs.edit().remove(KEY_PENDING).remove(KEY_ERROR).apply()
            file().delete()
            partFile().delete()
            // The download goes to the .part name; update.apk appears only when onDownloaded moves
            // a finished one into place.
            val request = DownloadManager.Request(Uri.parse(apk.downloadUrl))
                .setTitle(apk.name)
                .setMimeType(APK_MIME_TYPE)
                .setDestinationUri(Uri.fromFile(partFile()))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Stored lower-case to match the hex of sha256; verify also ignores case.
            save(PendingDownload(downloadManager.enqueue(request), info, sha256.lowercase(), false))
        }
    }

    /** Moves the finished download into place. */
    fun onDownloaded(request: PendingDownload) {
        val part = partFile()
        // renameTo returns false instead of throwing, so a missing part file and a failed move
        // both end in IOException.
        if (!part.isFile || !part.renameTo(file())) throw IOException("Downloaded update ${request.id} is missing")
    }

    /** Records that [request] failed: its files are removed and the reason is kept. */
    fun onFailed(request: PendingDownload, error: Exception) {
        Analytics.error(context, "update.verify.failed", exception = error)
        downloadManager.remove(request.id)
        file().delete()
        partFile().delete()
        // The record stays with failed = true, so pendingInfo no longer offers it while lastError
        // still gives the reason.
        save(PendingDownload(request.id, request.release, request.sha256, true))
        // error.message may be null; the class name keeps a reason to show.
        prefs.edit().putString(KEY_ERROR, error.message ?: error.javaClass.simpleName).apply()
    }

    /** Why the last download failed, or null. */
    fun lastError(): String? = prefs.getString(KEY_ERROR, null)

    /**
     * Checks the downloaded file: its SHA-256 must be the one of SHA256SUMS, and the APK must be
     * this app's package, the release's version, a higher version code than the installed one,
     * signed by the installed app's signers and of the installed variant.
     */
    fun verify(request: PendingDownload) {
        val file = file()
        // Without a checksum no file is accepted.
        val expected = request.sha256 ?: throw IOException("Release checksum is missing or duplicated")
        if (!sha256(file).equals(expected, ignoreCase = true)) throw IOException("Update checksum does not match SHA256SUMS")
        val packageManager = context.packageManager
        val archive = packageManager.getPackageArchiveInfo(file.path, SIGNER_FLAGS)
            ?: throw IOException("Update is not a readable APK")
        val update = metadata(archive)
        val installed = metadata(packageManager.getPackageInfo(context.packageName, SIGNER_FLAGS))
        when {
            update.packageName != installed.packageName ->
                throw IOException("Update is for another package: ${update.packageName}")
            // parseRelease normalizes the tag with the same function, so both sides compare in one
            // form.
            UiHelpers.normalizeVersion(update.versionName) != request.release.version ->
                throw IOException("Update version ${update.versionName} does not match release ${request.release.version}")
            // An equal code is refused too: the same build again is not an update.
            update.versionCode <= installed.versionCode ->
                throw IOException("Update version code ${update.versionCode} is not above ${installed.versionCode}")
            // An installed app with no readable signers is refused, since an update with none
            // would otherwise match its empty set.
            installed.signerSha256.isEmpty() || update.signerSha256 != installed.signerSha256 ->
                throw IOException("Update signer does not match the installed app")
            update.variant != installed.variant ->
                throw IOException("Update variant ${update.variant} does not match ${installed.variant}")
        }
    }

    private fun metadata(info: PackageInfo): AppApkMetadata {
        // longVersionCode exists from API 28; older releases widen the int versionCode.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
        // On API 28+ the APK contents' signers are taken, else signatures; as a set, their order
        // does not matter.
        val signing = if (Build.VERSION.SDK_INT >= 28) info.signingInfo?.apkContentsSigners else null
        @Suppress("DEPRECATION")
        val signers = (signing ?: info.signatures ?: emptyArray()).map { hex(MessageDigest.getInstance("SHA-256").digest(it.toByteArray())) }.toSet()
        return AppApkMetadata(info.packageName, info.versionName ?: "", versionCode, signers, ApkVariant.of(info.applicationInfo))
    }

    /**
     * The state of the pending download, verifying it once it is complete; ConfigRefresher resolves
     * it under ConfigRepository.mutex, so that it never interleaves with a load or a fetch.
     */
    suspend fun refresh(): UpdateState {
        // ConfigRefresher updates pendingState, which is read only after it has finished.
        ConfigRefresher(repository).refresh()
        return repository.pendingState
    }

    /** Waits while the download runs; the verified file, or null when there is none. */
    suspend fun awaitVerifiedFile(): File? = ConfigFileLoader(repository).load()

    /** Stops the pending download and forgets it. */
    suspend fun cancel() {
        // The same clean-up as in download, under the same lock, so a cancel never interleaves
        // with a new request.
        lock.withLock {
            pending()?.let { downloadManager.remove(it.id) }
            prefs.edit().remove(KEY_PENDING).remove(KEY_ERROR).apply()
            file().delete()
            partFile().delete()
        }
    }

    companion object {
        const val PREFS_NAME = "white_dns_update"
        const val APK_MIME_TYPE = "application/vnd.android.package-archive"
        private const val KEY_PENDING = "pending"
        private const val KEY_ERROR = "error"

        /**
         * GET_SIGNATURES serves older releases; GET_SIGNING_CERTIFICATES is added from API 28.
         */
        @Suppress("DEPRECATION")
        private val SIGNER_FLAGS = PackageManager.GET_SIGNATURES or
            (if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else 0)

        /** Held while the pending download is changed or resolved. */
        val lock = Mutex()

        private fun hex(bytes: ByteArray): String = bytes.joinToString("") { app.vpn.core.NetworkLambda(25).invoke(it) as String }

        /** The SHA-256 of [file] in lower-case hex. */
        @JvmStatic
        fun sha256(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            // Read in 64 KiB blocks, so a large APK is hashed without being loaded whole.
            file.inputStream().use { input ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            return hex(digest.digest())
        }
    }
}
