package app.vpn

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's event log: each entry goes to logcat and to filesDir/whitedns-debug.log, which the
 * diagnostics copy reads under the same lock. Entries are one line: time, level, event, details,
 * and the error's class and message when there is one.
 */
object Analytics {
    /** The object itself, for Java callers that read it as a field. */
    @JvmField
    val instance: Analytics = this

    private const val TAG = "WhiteDns"
    private const val LOG_FILE = "whitedns-debug.log"
    /**
     * 512 KiB. Once the file is past this size, write() halves it before appending.
     */
    private const val MAX_LOG_BYTES = 512L * 1024

    /** Set on the first connect click of the process, when the capture-start event is logged. */
    @JvmField
    var started = false

    /**
     * The first pattern keeps a secret-like key, its separator and an optional quote as group 1,
     * then matches the value up to whitespace, a comma, semicolon, ampersand or quote. The second
     * matches a URL scheme and the user info before '@'.
     */
    private val secretPatterns = listOf(
        Regex("(?i)((?:secret|password|passwd|token|uuid|auth|key)[\\\"']?\\s*[=:]\\s*[\\\"']?)[^\\s,;&\\\"']+"),
        Regex("(?i)([a-z][a-z0-9+.-]*://)([^:@/\\s]*:)?[^@/\\s]+(?=@)"),
    )

    @JvmStatic
    @JvmOverloads
    fun log(context: Context, event: String, details: String = "") = write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, event: String, details: String = "") = write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun event(context: Context, event: String, details: String = "") = write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun track(context: Context, event: String, details: String = "") = write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context, event: String, details: String = "") = write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun report(context: Context, event: String, details: String = "", throwable: Throwable? = null) =
        write(context, Log.WARN, event, details, throwable)

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, event: String, details: String = "", exception: Throwable? = null) =
        write(context, Log.ERROR, event, details, exception)

    @JvmStatic
    @JvmOverloads
    fun logError(context: Context, event: String, details: String = "", throwable: Throwable? = null) =
        write(context, Log.ERROR, event, details, throwable)

    @JvmStatic
    @JvmOverloads
    fun logFailure(context: Context, event: String, details: String = "", error: Throwable? = null) =
        write(context, Log.ERROR, event, details, error)

    /** The text with secrets (passwords, tokens, keys, URL user info) replaced by <redacted>. */
    @JvmStatic
    @JvmOverloads
    fun sanitize(text: String): String {
        var result = text
        // NetworkLambda 10 keeps the key, 11 the scheme and user name, before <redacted>.
        result = secretPatterns[0].replace(result) { app.vpn.core.NetworkLambda(10).invoke(it) as String }
        result = secretPatterns[1].replace(result) { app.vpn.core.NetworkLambda(11).invoke(it) as String }
        return result
    }

    /** Writes one entry; a failure to write the file is only reported to logcat. */
    @JvmStatic
    @JvmOverloads
    fun write(context: Context, level: Int, event: String, details: String?, throwable: Throwable?) {
        val line = buildString {
            append(event)
            if (!details.isNullOrEmpty()) append(' ').append(details)
            if (throwable != null) append(" error=").append(throwable.javaClass.name).append(": ").append(throwable.message)
        }
        // The line is redacted before both logcat and the file, including the error message, so
        // neither gets the raw text.
        val clean = sanitize(line)
        Log.println(level, TAG, clean)
        // Levels other than ERROR and WARN, DEBUG included, are written as I.
        val levelName = when (level) {
            Log.ERROR -> "E"
            Log.WARN -> "W"
            else -> "I"
        }
        // A new formatter is made on each call, so no instance is shared between threads.
        // Locale.US keeps the digits ASCII.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        try {
            // Locks the object so that the trim and append of two writers do not interleave.
            synchronized(this) {
                val file = File(context.applicationContext?.filesDir ?: context.filesDir, LOG_FILE)
                if (file.length() > MAX_LOG_BYTES) {
                    // Keeps the newer half, so the log stays bounded without losing the recent past.
                    val text = file.readText()
                    // Cuts by characters, so the first kept line may start mid-entry; for example,
                    // 600000 characters become the last 300000.
                    file.writeText(text.substring(text.length / 2))
                }
                file.appendText("$time $levelName $clean\n")
            }
        } catch (e: Exception) {
            Log.w(TAG, "debug log write failed: ${e.message}")
        }
    }
}
