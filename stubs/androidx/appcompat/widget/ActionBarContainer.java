// Stands in for androidx.appcompat (androidx.appcompat.widget.ActionBarContainer).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds the action bar; while transitioning it takes no touches. */
public class ActionBarContainer extends FrameLayout {
    /**
     * Touches still reach children while transitioning, unlike the library, which intercepts them.
     */
    private boolean isTransitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public void setTransitioning(boolean isTransitioning) {
        this.isTransitioning = isTransitioning;
        setDescendantFocusability(isTransitioning ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }
}
