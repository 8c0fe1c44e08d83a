package app.vpn

import java.util.Locale

/** ISO 3166 country codes as the app stores them. */
object CountryCodes {
    /** Two ASCII letters, upper-cased; anything else (blank, null, other lengths) gives null. */
    @JvmStatic
    fun normalize(code: String?): String? {
        val trimmed = code?.trim() ?: return null
        // Only ASCII letters count: " de " gives "DE"; "D1" or "DEU" gives null.
        if (trimmed.length != 2 || !trimmed.all { it in 'a'..'z' || it in 'A'..'Z' }) return null
        return trimmed.uppercase(Locale.ROOT)
    }
}
