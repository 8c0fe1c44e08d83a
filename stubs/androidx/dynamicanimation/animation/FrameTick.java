// Stands in for androidx.dynamicanimation (the Choreographer frame callback of AnimationHandler's frame scheduler, a synthetic class named as the calling code names it).
package androidx.dynamicanimation.animation;

import android.view.Choreographer;

/** Runs the given runnable on the next frame. */
public final class FrameTick implements Choreographer.FrameCallback {
    private final Runnable runnable;

    public FrameTick(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        runnable.run();
    }
}
