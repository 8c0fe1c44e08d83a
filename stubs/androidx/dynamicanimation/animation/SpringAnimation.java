// Stands in for androidx.dynamicanimation (androidx.dynamicanimation.animation.SpringAnimation with its DynamicAnimation base); member names are the ones the calling code uses.
package androidx.dynamicanimation.animation;

import java.util.ArrayList;

/** A value driven toward its spring's final position, one frame at a time. */
public class SpringAnimation {
    private static final ThreadLocal<AnimationHandler> HANDLER = new ThreadLocal<>();

    public float value;
    public float velocity;
    /** The time of the last frame, or 0 before the first frame. */
    public long lastFrameTime;
    public boolean running;
    public SpringForce spring = new SpringForce();
    /** A final position to switch to on the next frame, or Float.MAX_VALUE for none. */
    public float pendingPosition = Float.MAX_VALUE;
    /** Set to jump to the final position on the next frame. */
    public boolean endRequested;
    public final ArrayList<Object> endListeners = new ArrayList<>();

    /** The frame handler of the calling thread. */
    public static AnimationHandler handler() {
        AnimationHandler handler = HANDLER.get();
        if (handler == null) {
            handler = new AnimationHandler();
            HANDLER.set(handler);
        }
        return handler;
    }

    /** Sets the animated property to value; this stand-in animates no property, so only the value is kept. */
    public void applyValue(float value) {
        this.value = value;
    }
}
