// Stands in for androidx.core:core (androidx.core.view.ViewPropertyAnimatorListener).
package androidx.core.view;

import android.view.View;

public interface ViewPropertyAnimatorListener {
    /**
     * Only the end callback; the library's listener also has onAnimationStart and
     * onAnimationCancel.
     */
    void onAnimationEnd(View view);
}
