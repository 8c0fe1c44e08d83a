package app.vpn

import android.graphics.Typeface

/** Shared text helpers and the two palettes of the main screen. */
object TextUtils2 {
    @JvmField
    val lightPalette = Palette(
        background = 0xFFF5F7FA.toInt(), surface = 0xFFFFFFFF.toInt(), text = 0xFF1B1F24.toInt(),
        muted = 0xFF5F6B7A.toInt(), accent = 0xFF1565C0.toInt(), onAccent = 0xFFFFFFFF.toInt(),
        connected = 0xFF2E7D32.toInt(), progress = 0xFFB26A00.toInt(), error = 0xFFC62828.toInt(),
    )

    @JvmField
    val darkPalette = Palette(
        background = 0xFF101418.toInt(), surface = 0xFF1C2229.toInt(), text = 0xFFE8ECF0.toInt(),
        muted = 0xFF9AA5B1.toInt(), accent = 0xFF64B5F6.toInt(), onAccent = 0xFF0D1B2A.toInt(),
        connected = 0xFF81C784.toInt(), progress = 0xFFFFB74D.toInt(), error = 0xFFEF9A9A.toInt(),
    )

    @JvmStatic fun defaultTypeface(): Typeface = Typeface.DEFAULT

    @JvmStatic fun regularTypeface(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    @JvmStatic fun mediumTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
}
