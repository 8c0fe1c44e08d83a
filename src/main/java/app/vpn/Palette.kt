package app.vpn

/**
 * The colours of one theme (light or dark) used by the views that MainActivity builds. Callers
 * read both the short and the long names (text/textColor, accent/accentColor, muted/mutedColor).
 */
class Palette(
    @JvmField val background: Int,
    @JvmField val surface: Int,
    @JvmField val text: Int,
    @JvmField val muted: Int,
    @JvmField val accent: Int,
    @JvmField val onAccent: Int,
    @JvmField val connected: Int,
    @JvmField val progress: Int,
    @JvmField val error: Int,
) {
    /**
     * These are plain fields set at construction. They always equal their originals because every
     * property is a val.
     */
    @JvmField val textColor: Int = text
    @JvmField val accentColor: Int = accent
    @JvmField val mutedColor: Int = muted
    @JvmField val iconColor: Int = text

    /** Settings rows (SettingsRowView): the title, the value and the touch ripple. */
    @JvmField val labelColor: Int = muted
    @JvmField val valueColor: Int = text
    @JvmField val rippleColor: Int = accent

    /** The colour of a dashboard tone: neutral, in progress, connected or failed. */
    fun toneColor(tone: ConnectionState): Int = when (tone) {
        // The when has no else, so a new ConnectionState value fails to compile here until it gets
        // a colour.
        ConnectionState.Connected -> connected
        ConnectionState.Progress -> progress
        ConnectionState.Error -> error
        ConnectionState.Neutral -> muted
    }
}
