package app.vpn

import java.util.Locale

/** Turns a two-letter country code into the country's name in a locale and its flag emoji. */
object CountryResolver {
    /** An ISO 3166-1 alpha-2 code, upper case. */
    @JvmField
    val COUNTRY_PATTERN = Regex("^[A-Z]{2}$")

    /** The country of [code] named in [locale], or null when the code is not a two-letter code. */
    @JvmStatic
    fun resolve(code: String, locale: Locale): ConnectionCountry? {
        // Trimming and upper-casing come first, so " de" is accepted.
        val normalized = code.trim().uppercase(Locale.ROOT)
        if (!COUNTRY_PATTERN.matches(normalized)) return null
        // A blank display name falls back to the code itself.
        val name = Locale("", normalized).getDisplayCountry(locale).takeIf { it.isNotBlank() } ?: normalized
        return ConnectionCountry(normalized, name, flagOf(normalized))
    }

    /** The flag emoji: each letter becomes its regional indicator symbol. */
    private fun flagOf(code: String): String {
        val out = StringBuilder()
        // Only A to Z reach here, so each offset is 0 to 25.
        for (c in code) out.appendCodePoint(0x1F1E6 + (c - 'A'))
        return out.toString()
    }
}
