// Stands in for androidx.core:core (androidx.core.view.WindowInsetsAnimationCompat), wrapping android.view.WindowInsetsAnimation.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.core.graphics.Insets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One running animation of window insets. */
public final class WindowInsetsAnimationCompat {
    private final WindowInsetsAnimation animation;

    private WindowInsetsAnimationCompat(WindowInsetsAnimation animation) {
        this.animation = animation;
    }

    public int getTypeMask() {
        return animation.getTypeMask();
    }

    public float getInterpolatedFraction() {
        return animation.getInterpolatedFraction();
    }

    /** The insets at the start and at the end of an animation. */
    public static final class BoundsCompat {
        private final Insets lowerBound;
        private final Insets upperBound;

        public BoundsCompat(Insets lowerBound, Insets upperBound) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        public Insets getLowerBound() {
            return lowerBound;
        }

        public Insets getUpperBound() {
            return upperBound;
        }
    }

    /** Receives the steps of the insets animations of a view. */
    public abstract static class Callback {
        public static final int DISPATCH_MODE_CONTINUE_ON_SUBTREE = 1;

        private final int dispatchMode;

        public Callback(int dispatchMode) {
            this.dispatchMode = dispatchMode;
        }

        public final int getDispatchMode() {
            return dispatchMode;
        }

        public void onPrepare(WindowInsetsAnimationCompat animation) {
        }

        public BoundsCompat onStart(WindowInsetsAnimationCompat animation, BoundsCompat bounds) {
            return bounds;
        }

        public abstract WindowInsetsCompat onProgress(WindowInsetsCompat insets,
                List<WindowInsetsAnimationCompat> runningAnimations);

        public void onEnd(WindowInsetsAnimationCompat animation) {
        }
    }

    /** Installs the callback on the view through the platform API; null removes it. */
    static void setCallback(View view, final Callback callback) {
        // The platform callback API is used on every API level here; the library uses it only from
        // API 30 and emulates insets animations on API 21 to 29.
        if (callback == null) {
            view.setWindowInsetsAnimationCallback(null);
            return;
        }
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(callback.getDispatchMode()) {
            // One wrapper per platform animation, so the callback sees the same object at every step.
            private final HashMap<WindowInsetsAnimation, WindowInsetsAnimationCompat> animations = new HashMap<>();

            private WindowInsetsAnimationCompat wrap(WindowInsetsAnimation animation) {
                WindowInsetsAnimationCompat compat = animations.get(animation);
                if (compat == null) {
                    compat = new WindowInsetsAnimationCompat(animation);
                    animations.put(animation, compat);
                }
                return compat;
            }

            @Override
            public void onPrepare(WindowInsetsAnimation animation) {
                callback.onPrepare(wrap(animation));
            }

            @Override
            public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                BoundsCompat result = callback.onStart(wrap(animation), new BoundsCompat(
                        Insets.toCompatInsets(bounds.getLowerBound()), Insets.toCompatInsets(bounds.getUpperBound())));
                return new WindowInsetsAnimation.Bounds(result.getLowerBound().toPlatformInsets(),
                        result.getUpperBound().toPlatformInsets());
            }

            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
                ArrayList<WindowInsetsAnimationCompat> running = new ArrayList<>(runningAnimations.size());
                for (int i = runningAnimations.size() - 1; i >= 0; i--) {
                    running.add(0, wrap(runningAnimations.get(i)));
                }
                return callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), running).toWindowInsets();
            }

            @Override
            public void onEnd(WindowInsetsAnimation animation) {
                callback.onEnd(wrap(animation));
                animations.remove(animation);
            }
        });
    }
}
