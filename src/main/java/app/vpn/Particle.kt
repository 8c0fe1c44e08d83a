package app.vpn

/**
 * One particle of the connect orb: position, velocity per frame, size, lifetime in
 * milliseconds, alpha and color; [ambient] is false for particles of a press burst.
 */
class Particle(
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField var vx: Float,
    @JvmField var vy: Float,
    @JvmField val size: Float,
    @JvmField val lifetime: Float,
    @JvmField val alpha: Float,
    @JvmField val color: Int,
    @JvmField val ambient: Boolean,
)
