/*
 * Tracks window inset animations for one Overlay. onStart records, for each animation that passes
 * the type-mask check, which sides differ between its lower and upper bound. onPrepare and onEnd
 * raise and lower a counter on every node of the overlay. onProgress turns each recorded
 * animation's interpolated fraction into per-side values. onStart, onPrepare and onEnd all use the
 * same mask test, so an animation that fails it gets no map entry and onProgress skips it.
 */
package ui.overlay;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;
import androidx.core.view.WindowInsetsCompat;

import util.IntHashUtils;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Follows window inset animations for an {@link Overlay}; only animations whose type mask
 * intersects 519 are tracked.
 */
public final class OverlayCallback extends WindowInsetsAnimationCompat.Callback {
    public final Overlay overlay;
    /**
     * Maps each tracked animation to its bit set of changed sides; an entry is added in onStart
     * and removed in onEnd.
     */
    public final HashMap viewPositions = new HashMap();

    public OverlayCallback(Overlay overlay) {
        // Continue-on-subtree dispatch lets views below the overlay view receive the same
        // animation callbacks as well.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.overlay = overlay;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & 519) != 0) {
            viewPositions.remove(animation);
            Overlay overlay = this.overlay;
            for (int i = overlay.nodes.size() - 1; i >= 0; i--) {
                OverlayNode overlayNode = (OverlayNode) overlay.nodes.get(i);
                // wasRunning is read before the decrement, so only a step from 1 to 0 reaches the
                // children check; a count already at 0 goes to -1.
                boolean wasRunning = overlayNode.count > 0;
                int remaining = overlayNode.count - 1;
                overlayNode.count = remaining;
                if (wasRunning && remaining == 0) {
                    ArrayList children = overlayNode.children;
                    int last = children.size() - 1;
                    if (last >= 0) {
                        throw IntHashUtils.invalidElement(children, last);
                    }
                }
            }
        }
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat animation) {
        if ((animation.getTypeMask() & 519) != 0) {
            Overlay overlay = this.overlay;
            for (int i = overlay.nodes.size() - 1; i >= 0; i--) {
                ((OverlayNode) overlay.nodes.get(i)).count++;
            }
        }
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List list) {
        // Each side starts at 1, and any tracked animation that changes that side overwrites it
        // with its fraction; because the list is walked backwards, the animation earliest in the
        // list wins when two share a side.
        RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        for (int i = list.size() - 1; i >= 0; i--) {
            WindowInsetsAnimationCompat animation = (WindowInsetsAnimationCompat) list.get(i);
            Integer sides = (Integer) viewPositions.get(animation);
            if (sides != null) {
                int sideMask = sides;
                float fraction = animation.getInterpolatedFraction();
                if ((sideMask & 1) != 0) {
                    rectF.left = fraction;
                }
                if ((sideMask & 2) != 0) {
                    rectF.top = fraction;
                }
                if ((sideMask & 4) != 0) {
                    rectF.right = fraction;
                }
                if ((sideMask & 8) != 0) {
                    rectF.bottom = fraction;
                }
            }
        }
        Overlay overlay = this.overlay;
        Insets.min(insets.getInsets(519), insets.getInsets(64));
        ArrayList nodes = overlay.nodes;
        for (int i = nodes.size() - 1; i >= 0; i--) {
            ArrayList children = ((OverlayNode) nodes.get(i)).children;
            int last = children.size() - 1;
            if (last >= 0) {
                throw IntHashUtils.invalidElement(children, last);
            }
        }
        return insets;
    }

    @Override
    public final BoundsCompat onStart(WindowInsetsAnimationCompat animation, BoundsCompat bounds) {
        if ((animation.getTypeMask() & 519) != 0) {
            Insets second = bounds.getUpperBound();
            int left = second.left;
            Insets first = bounds.getLowerBound();
            // Bit set of the sides that change: 1 left, 2 top, 4 right, 8 bottom.
            int changedSides = left != first.left ? 1 : 0;
            if (second.top != first.top) {
                changedSides |= 2;
            }
            if (second.right != first.right) {
                changedSides |= 4;
            }
            if (second.bottom != first.bottom) {
                changedSides |= 8;
            }
            // Stored boxed; for example, bounds whose bottom goes from 0 to 300 while the other
            // sides stay equal store 8.
            viewPositions.put(animation, changedSides);
        }
        return bounds;
    }
}
