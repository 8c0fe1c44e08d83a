/*
 * Gives the service code shorthand calls into the shared event log: every method forwards to
 * Analytics.write with a fixed level and either a passed-through error or null. info and logEvent
 * write INFO, warn writes WARN, and error and logError write ERROR.
 */
package app.vpn

import android.content.Context
import android.util.Log

/** The service side's name for the app's event log ([Analytics]). */
object AppLogger {
    /**
     * The only method that picks its level: INFO without a throwable, ERROR with one.
     */
    @JvmStatic
    @JvmOverloads
    fun log(context: Context, event: String, info: String = "", throwable: Throwable? = null) =
        Analytics.write(context, if (throwable == null) Log.INFO else Log.ERROR, event, info, throwable)

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, event: String, info: String = "") = Analytics.write(context, Log.INFO, event, info, null)

    @JvmStatic
    @JvmOverloads
    fun logEvent(context: Context, event: String, info: String = "") = Analytics.write(context, Log.INFO, event, info, null)

    @JvmStatic
    @JvmOverloads
    fun warn(context: Context, event: String, info: String = "", throwable: Throwable? = null) =
        Analytics.write(context, Log.WARN, event, info, throwable)

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, event: String, info: String = "", throwable: Throwable? = null) =
        Analytics.write(context, Log.ERROR, event, info, throwable)

    @JvmStatic
    @JvmOverloads
    fun logError(context: Context, event: String, info: String = "", throwable: Throwable? = null) =
        Analytics.write(context, Log.ERROR, event, info, throwable)
}
