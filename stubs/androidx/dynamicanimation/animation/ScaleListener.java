// Stands in for androidx.dynamicanimation (AnimationHandler's duration-scale listener, a synthetic class named as the calling code names it).
package androidx.dynamicanimation.animation;

import android.animation.ValueAnimator;

/** Keeps the handler's duration scale in step with the system's animator duration scale. */
public final class ScaleListener implements ValueAnimator.DurationScaleChangeListener {
    private final AnimationHandler handler;

    public ScaleListener(AnimationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(float scale) {
        handler.durationScale = scale;
    }
}
