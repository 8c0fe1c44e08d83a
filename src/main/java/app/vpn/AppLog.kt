package app.vpn

import android.content.Context
import android.util.Log

/** The settings screens' name for the app's event log ([Analytics]). */
object AppLog {
    /**
     * Every entry here is at INFO level and carries no error.
     */
    @JvmStatic
    @JvmOverloads
    fun log(context: Context, event: String, details: String = "") = Analytics.write(context, Log.INFO, event, details, null)
}
