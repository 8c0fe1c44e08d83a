// Stands in for androidx.recyclerview (androidx.recyclerview.widget.FastScroller), named as the calling code names it.
package fastscroll;

import android.animation.ValueAnimator;

/** The fast-scroll thumb's show/hide fade: 0 hidden, 1 visible, 2 showing, 3 hiding. */
public class AnimatorHolder {
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
}
