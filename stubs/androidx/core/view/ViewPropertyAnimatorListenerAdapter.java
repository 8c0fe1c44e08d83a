// Stands in for androidx.core:core (androidx.core.view.ViewPropertyAnimatorListenerAdapter).
package androidx.core.view;

import android.view.View;

/** A listener whose callbacks do nothing unless overridden. */
public class ViewPropertyAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
    /**
     * No start or cancel callbacks to override here, unlike the library's adapter.
     */
    @Override
    public void onAnimationEnd(View view) {
    }
}
