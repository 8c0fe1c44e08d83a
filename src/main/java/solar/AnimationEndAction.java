package solar;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

import action.ModeCallback;
import animation.AnimationCallback;
import view.TextBinder;
import view.ViewSupport;

public final class AnimationEndAction extends AnimationCallback {
    public final int kind;
    public final ViewScroller owner;

    public AnimationEndAction(ViewScroller owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd() {
        ViewScroller owner = this.owner;
        // Kind 0 ends a hide: it resets and hides the container; other kinds only clear the
        // animation and relayout.
        switch (this.kind) {
            case 0:
                if (owner.contentAnimations && owner.contentView != null) {
                    owner.contentView.setTranslationY(0.0f);
                    owner.container.setTranslationY(0.0f);
                }
                owner.container.setVisibility(View.GONE);
                owner.container.setTransitioning(false);
                owner.currentAnimation = null;
                // The deferred mode is destroyed once, then both fields are cleared so a later end
                // cannot destroy it again.
                ModeCallback callback = owner.deferredCallback;
                if (callback != null) {
                    callback.onDestroyMode(owner.deferredMode);
                    owner.deferredMode = null;
                    owner.deferredCallback = null;
                }
                // Insets are reapplied only when an overlay layout is attached.
                ActionBarOverlayLayout overlay = owner.overlayLayout;
                if (overlay != null) {
                    WeakHashMap<?, ?> viewMap = ViewSupport.viewMap;
                    TextBinder.requestApplyInsets(overlay);
                    return;
                }
                return;
            default:
                owner.currentAnimation = null;
                owner.container.requestLayout();
                return;
        }
    }
}
