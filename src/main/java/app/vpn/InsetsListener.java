package app.vpn;

import android.view.View;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;

import I.o_2;
import I.q0;
import I.u0_2;

/**
 * Applies system-bar insets as padding; the mode only picks the argument passed to the scroll
 * runnable.
 */
public final class InsetsListener implements o_2 {
    public final int mode;
    public final MainActivity activity;
    public final ScrollView scrollView;

    public InsetsListener(MainActivity mainActivity, ScrollView scrollView, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.scrollView = scrollView;
    }

    @Override // I.o_2
    public final u0_2 h(View view, u0_2 u0Var) {
        MainActivity mainActivity = this.activity;
        ScrollView scrollView = this.scrollView;
        switch (this.mode) {
            case 0: {
                q0 insets = u0Var.a;
                // The top padding comes from the type mask 129 and the bottom padding from mask
                // 10.
                int top = insets.f(129).b;
                int bottom = insets.f(10).d;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
                // Posted so that scrolling runs after the new padding has been laid out.
                view.post(new ScrollInsetsRunnable(view, mainActivity, scrollView, 0));
                // Insets are returned unconsumed, so child views still receive them.
                return u0Var;
            }
            default: {
                q0 insets = u0Var.a;
                int top = insets.f(129).b;
                int bottom = insets.f(10).d;
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
                view.post(new ScrollInsetsRunnable(view, mainActivity, scrollView, 2));
                return u0Var;
            }
        }
    }
}
