package app.vpn

import android.graphics.Typeface

/** Shared text helpers and the two palettes of the main screen. */
object TextUtils2 {
    /**
     * The colours are ARGB with full alpha. The literals are Long because they exceed Int range,
     * so toInt() keeps the bits as a signed Int.
     */
    @JvmField
    val lightPalette = Palette(
        background = 0xFFF5F7FA.toInt(), surface = 0xFFFFFFFF.toInt(), text = 0xFF1B1F24.toInt(),
        muted = 0xFF5F6B7A.toInt(), accent = 0xFF1565C0.toInt(), onAccent = 0xFFFFFFFF.toInt(),
        connected = 0xFF2E7D32.toInt(), progress = 0xFFB26A00.toInt(), error = 0xFFC62828.toInt(),
    )

    /**
     * Same slots as lightPalette, so the screen can swap palettes without other changes.
     */
    @JvmField
    val darkPalette = Palette(
        background = 0xFF101418.toInt(), surface = 0xFF1C2229.toInt(), text = 0xFFE8ECF0.toInt(),
        muted = 0xFF9AA5B1.toInt(), accent = 0xFF64B5F6.toInt(), onAccent = 0xFF0D1B2A.toInt(),
        connected = 0xFF81C784.toInt(), progress = 0xFFFFB74D.toInt(), error = 0xFFEF9A9A.toInt(),
    )


    /** The package names in [packages] other than [packageName]. */
    @JvmStatic
    fun withoutPackage(packages: Iterable<*>, packageName: String): List<String> =
        packages.filterIsInstance<String>().filter { it != packageName }
    /**
     * The comma-separated IP addresses in [text], trimmed, blanks dropped, duplicates removed in
     * first-seen order; throws IllegalArgumentException naming the first entry that is no IP.
     */
    @JvmStatic
    fun parseIpList(text: String): List<String> = UiHelpers.parseFrontingIps(text)

    @JvmStatic fun defaultTypeface(): Typeface = Typeface.DEFAULT

    @JvmStatic fun regularTypeface(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    @JvmStatic fun mediumTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    /** Compares two release versions ("v1.8.0", "1.7.1") number by number; a missing part is 0. */
    @JvmStatic fun compareVersions(a: String, b: String): Int {
        // An empty normalized version gives no parts and compares equal to "0".
        val left = UiHelpers.normalizeVersion(a).split('.').filter { it.isNotEmpty() }.map { it.toInt() }
        val right = UiHelpers.normalizeVersion(b).split('.').filter { it.isNotEmpty() }.map { it.toInt() }
        // The shorter list is padded with 0, so "v1.8" equals "1.8.0". Parts compare as numbers,
        // so "1.10" is newer than "1.9".
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /** Whether [version] is [floor] or newer. */
    @JvmStatic fun isAtLeast(version: String, floor: String): Boolean = compareVersions(version, floor) >= 0

    /** Whether [version] is covered by the version the user chose to skip (none when null). */
    @JvmStatic fun isSkipped(version: String, skipped: String?): Boolean =
        skipped != null && compareVersions(version, skipped) <= 0

}
