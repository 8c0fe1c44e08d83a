/*
 * Runnable that scrolls a ScrollView vertically so a tab view sits near its top, leaving a 12 dp
 * margin above the tab.
 */
package app.vpn;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.whitedns.vpn.MainActivity;

public final class ScrollToTextRunnable implements Runnable {
    public final ScrollView scrollView;
    public final LinearLayout container;
    public final TextView textView;
    public final MainActivity activity;

    public ScrollToTextRunnable(ScrollView mainTabsScrollView, LinearLayout mainTabsContainer, TextView mainTabsTabView, MainActivity activity) {
        scrollView = mainTabsScrollView;
        container = mainTabsContainer;
        textView = mainTabsTabView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int top = container.getTop();
        // The tab's top is relative to its container, so the container's top is added. For
        // example, a container top of 200, a tab top of 40 and 12 dp as 36 px give 204; negative
        // targets are clamped to 0.
        int target = textView.getTop() + top - activity.dpToPx(12);
        int scrollY = target < 0 ? 0 : target;
        scrollView.scrollTo(0, scrollY);
    }
}
