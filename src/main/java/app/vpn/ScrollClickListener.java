/*
 * Click handler that asks MainActivity.toggleSection to toggle one numbered section, passing it
 * the stored layout, scroll views and container. After that it runs an optional callback.
 */
package app.vpn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ScrollClickListener implements View.OnClickListener {
    public final int index;
    public final LinearLayout container;
    public final Function0 callback;
    public final MaxWidthLinearLayout layout;
    public final MainActivity activity;
    public final ScrollView scrollView;
    public final ScrollView otherScrollView;

    public ScrollClickListener(int index, LinearLayout linearLayout, Function0 callback, MaxWidthLinearLayout maxWidthLinearLayout, MainActivity mainActivity, ScrollView scrollView, ScrollView otherScrollView) {
        this.index = index;
        this.container = linearLayout;
        this.callback = callback;
        this.layout = maxWidthLinearLayout;
        this.activity = mainActivity;
        this.scrollView = scrollView;
        this.otherScrollView = otherScrollView;
    }

    @Override
    public final void onClick(View view) {
        MaxWidthLinearLayout maxWidthLinearLayout = this.layout;
        ScrollView scrollView = this.scrollView;
        ScrollView otherScrollView = this.otherScrollView;
        LinearLayout linearLayout = this.container;
        MainActivity.toggleSection(maxWidthLinearLayout, this.activity, scrollView, otherScrollView, this.index, linearLayout);
        // The callback runs only after toggleSection has returned, and it is skipped when null.
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
