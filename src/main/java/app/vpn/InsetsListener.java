/*
 * Inset listener for MainActivity views that sit in a ScrollView. On each dispatch it sets the
 * view's top padding from one inset type mask and its bottom padding from another, while keeping
 * the left and right padding. It then posts a ScrollIntoViewRunnable built from the view, the
 * activity and the scroll view. The two modes differ only in the last argument given to that
 * runnable, 0 or 2, and the insets object is returned as received.
 */
package app.vpn;

import android.view.View;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final MainActivity activity;
    public final ScrollView scrollView;

    public InsetsListener(MainActivity mainActivity, ScrollView scrollView, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.scrollView = scrollView;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat u0Var) {
        MainActivity mainActivity = this.activity;
        ScrollView scrollView = this.scrollView;
        switch (this.mode) {
            case 0: {
                WindowInsetsCompat insets = u0Var;
                int top = insets.getInsets(129).top;
                int bottom = insets.getInsets(10).bottom;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
                // Posting runs the scroll later on the view's thread, not inside the inset
                // callback.
                view.post(new ScrollIntoViewRunnable(view, mainActivity, scrollView, 0));
                return u0Var;
            }
            default: {
                WindowInsetsCompat insets = u0Var;
                int top = insets.getInsets(129).top;
                int bottom = insets.getInsets(10).bottom;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
                view.post(new ScrollIntoViewRunnable(view, mainActivity, scrollView, 2));
                return u0Var;
            }
        }
    }
}
