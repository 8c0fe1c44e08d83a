// Stands in for androidx.dynamicanimation (androidx.dynamicanimation.animation.AnimationHandler); member names are the ones the calling code uses.
package androidx.dynamicanimation.animation;

import android.view.Choreographer;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

import core.ValuePair;

/** Runs the running spring animations once per frame (OverlayDispatcher kind 1 is its frame runnable). */
public class AnimationHandler {
    /** The running animations; finished ones are nulled in place until the list is compacted. */
    public final ArrayList<SpringAnimation> animations = new ArrayList<>();
    /** Start times of animations that wait for a start delay. */
    public final SimpleArrayMap<SpringAnimation, Long> delayedStarts = new SimpleArrayMap<>();
    public boolean listDirty;
    /** The animator duration scale; elapsed frame time is divided by it. */
    public float durationScale = 1.0f;
    public final AnimationCallbackDispatcher frameTask = new AnimationCallbackDispatcher(this);
    /** The frame runnable posted through FrameTick (in this build an OverlayDispatcher of kind 1 on this handler). */
    public Runnable dispatcher;
    /** first: the Choreographer that frames are posted to. */
    public final ValuePair frameScheduler = new ValuePair(Choreographer.getInstance());
    /** first: the registered duration-scale listener, or null. */
    public final ValuePair scaleHolder = new ValuePair(null);

    /** Dispatches a frame to the animations of its owner, an AnimationHandler. */
    public static final class AnimationCallbackDispatcher {
        public final Object owner;

        public AnimationCallbackDispatcher(Object owner) {
            this.owner = owner;
        }
    }
}
