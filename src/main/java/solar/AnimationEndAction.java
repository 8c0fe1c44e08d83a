/*
 * Runs follow-up work on an action bar when a view property animation ends, and the kind given at
 * construction picks the work. Kind 0 finishes hiding the bar. It resets translations when content
 * animations are on, sets the container to GONE, clears the running animation, and fires any
 * deferred action-mode destroy callback. It then requests insets on the overlay layout. Every
 * other kind only clears the running animation and requests a new layout of the container.
 */
package solar;

import android.view.View;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public final class AnimationEndAction extends ViewPropertyAnimatorListenerAdapter {
    public final int kind;
    public final WindowDecorActionBar owner;

    public AnimationEndAction(WindowDecorActionBar owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(View view) {
        WindowDecorActionBar owner = this.owner;
        switch (this.kind) {
            case 0:
                if (owner.mContentAnimations && owner.mContentView != null) {
                    owner.mContentView.setTranslationY(0.0f);
                    owner.mContainerView.setTranslationY(0.0f);
                }
                owner.mContainerView.setVisibility(View.GONE);
                owner.mContainerView.setTransitioning(false);
                owner.mCurrentShowAnim = null;
                // The deferred callback runs at most once here, because both deferred fields are
                // nulled right after it fires.
                ActionMode.Callback callback = owner.mDeferredModeDestroyCallback;
                if (callback != null) {
                    callback.onDestroyActionMode(owner.mDeferredDestroyActionMode);
                    owner.mDeferredDestroyActionMode = null;
                    owner.mDeferredModeDestroyCallback = null;
                }
                ActionBarOverlayLayout overlay = owner.mOverlayLayout;
                if (overlay != null) {
                    ViewCompat.requestApplyInsets(overlay);
                    return;
                }
                return;
            default:
                owner.mCurrentShowAnim = null;
                owner.mContainerView.requestLayout();
                return;
        }
    }
}
