/*
 * Forwards each call to Analytics.write at a fixed log level; JvmOverloads gives Java callers
 * overloads that leave out details or the throwable.
 */
package app.vpn

import android.content.Context
import android.util.Log

/** The main screen's name for the app's event log ([Analytics]). */
object EventLog {
    /**
     * Does exactly what info does: same level, same arguments.
     */
    @JvmStatic
    @JvmOverloads
    fun record(context: Context, event: String, details: String = "") = Analytics.write(context, Log.INFO, event, details, null)

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, event: String, details: String = "") = Analytics.write(context, Log.INFO, event, details, null)

    /**
     * Only this method passes a throwable on; the others pass null.
     */
    @JvmStatic
    @JvmOverloads
    fun error(context: Context, event: String, details: String = "", throwable: Throwable? = null) =
        Analytics.write(context, Log.ERROR, event, details, throwable)
}
