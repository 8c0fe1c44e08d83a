package app.vpn

import android.content.Context
import android.content.SharedPreferences

/** The stored connection mode (white_dns_connection_mode, key "mode"): VPN or proxy. */
class ConnectionModePreferenceStore(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("white_dns_connection_mode", Context.MODE_PRIVATE)

    /** The saved mode; unset or unknown values mean VPN. */
    fun getMode(): ConnectionMode {
        val saved = preferences.getString("mode", null)
        // The match is exact and case-sensitive; null or an unmatched value gives Vpn.
        return ConnectionMode.entries.firstOrNull { it.key == saved } ?: ConnectionMode.Vpn
    }
}
