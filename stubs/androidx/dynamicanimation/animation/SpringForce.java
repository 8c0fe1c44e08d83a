// Stands in for androidx.dynamicanimation (androidx.dynamicanimation.animation.SpringForce) with its default stiffness and damping; member names are the ones the calling code uses.
package androidx.dynamicanimation.animation;

/** A spring of medium stiffness (1500) and medium bounce (damping ratio 0.5) pulling toward finalPosition. */
public class SpringForce {
    private static final double STIFFNESS = 1500.0;
    private static final double DAMPING_RATIO = 0.5;

    public double finalPosition = Double.MAX_VALUE;
    /** Below this distance from the final position (and velocityThreshold) the spring is at rest. */
    public double valueThreshold = 0.75;
    public double velocityThreshold = 0.75 * 62.5;
    private final MotionState state = new MotionState();

    /** The value and velocity after elapsed milliseconds, starting from value and velocity. */
    public MotionState update(float value, float velocity, long elapsed) {
        double t = elapsed / 1000.0;
        double naturalFreq = Math.sqrt(STIFFNESS);
        double dampedFreq = naturalFreq * Math.sqrt(1.0 - DAMPING_RATIO * DAMPING_RATIO);
        // With finalPosition unset (Double.MAX_VALUE) this still computes; the library throws
        // IllegalStateException.
        double displacement0 = value - finalPosition;
        double sinCoeff = (DAMPING_RATIO * naturalFreq * displacement0 + velocity) / dampedFreq;
        double decay = Math.exp(-DAMPING_RATIO * naturalFreq * t);
        double displacement = decay * (displacement0 * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
        double newVelocity = displacement * -naturalFreq * DAMPING_RATIO
                + decay * (-dampedFreq * displacement0 * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        state.value = (float) (displacement + finalPosition);
        state.velocity = (float) newVelocity;
        return state;
    }
}
