// Stands in for androidx.dynamicanimation (androidx.dynamicanimation.animation.DynamicAnimation.MassState), named as the calling code names it.
package androidx.dynamicanimation.animation;

/** A spring's value and velocity after a step. */
public class MotionState {
    public float value;
    public float velocity;
}
