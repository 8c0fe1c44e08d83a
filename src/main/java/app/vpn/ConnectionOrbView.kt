package app.vpn

import android.content.Context
import android.view.View

/**
 * The connect orb. While it is pressed, OverlayDispatcher kind 14 adds bursts of [particles]
 * from its rim ([radius]) in [particleColors].
 */
class ConnectionOrbView(context: Context) : View(context) {
    /** The particles in flight, oldest first. */
    @JvmField val particles = ArrayList<Particle>()
    /** The orb's radius in pixels. */
    @JvmField var radius = 0f
    /** The alphas of the ring, the pulse and the glow, driven by AnimationUpdateListener. */
    var ringAlpha = 1f
    /**
     * The ring starts fully opaque; pulse and glow start hidden.
     */
    var pulseAlpha = 0f
    var glowAlpha = 0f

    /** The particle colors: blue, green and white. */
    fun particleColors(): IntArray = intArrayOf(0xFF64B5F6.toInt(), 0xFF81C784.toInt(), 0xFFFFFFFF.toInt())

    /** [value] dp in pixels. */
    fun dp(value: Float): Float = value * resources.displayMetrics.density
}
