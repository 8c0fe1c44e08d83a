/*
 * Attaches an OverlayView as the first child of a view group, below its other children, and holds
 * the state that the view, its inset animation callback and each OverlayNode read: the host's
 * solid background color, the current and target inset bounds, and the list of registered nodes.
 */
package ui.overlay;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;

import listeners.ListenerDispatcher;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class Overlay {
    public Insets currentBounds;
    public final ArrayList nodes = new ArrayList();
    public final OverlayView overlayView;
    /**
     * Both bounds start as Insets.NONE.
     */
    public Insets targetBounds = currentBounds = Insets.NONE;
    public int backgroundColor;

    public Overlay(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        // Only a ColorDrawable background yields a color; any other background, or none, is
        // recorded as 0.
        this.backgroundColor = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        OverlayView overlayView = new OverlayView(this, viewGroup.getContext(), viewGroup);
        this.overlayView = overlayView;
        overlayView.setWillNotDraw(true);
        ListenerDispatcher insetsListener = new ListenerDispatcher(3, this);
        ViewCompat.setOnApplyWindowInsetsListener(overlayView, insetsListener);
        ViewCompat.setWindowInsetsAnimationCallback(overlayView, new OverlayCallback(this));
        viewGroup.addView(overlayView, 0);
    }
}
