/*
 * Kotlin no-argument callback that, when invoked, switches MainActivity to a section through its
 * static showSection helper and then queues a scroll toward the status text; every view it touches
 * is captured in final fields at construction. invoke always returns Unit.INSTANCE.
 */
package app.vpn;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.whitedns.vpn.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConnectionViewUpdater implements Function0 {
    public final LinearLayout layout;
    public final ScrollView scrollView;
    public final MaxWidthLinearLayout state;
    public final MainActivity activity;
    public final ScrollView contentScroll;
    public final TextView statusText;

    public ConnectionViewUpdater(LinearLayout layout, ScrollView scrollView, MaxWidthLinearLayout state, MainActivity activity, ScrollView contentScroll, TextView statusText) {
        this.layout = layout;
        this.scrollView = scrollView;
        this.state = state;
        this.activity = activity;
        this.contentScroll = contentScroll;
        this.statusText = statusText;
    }

    @Override
    public final Object invoke() {
        ScrollView scrollView = this.contentScroll;
        ScrollView scrollView2 = this.scrollView;
        LinearLayout linearLayout = this.layout;
        TextView textView = this.statusText;
        // The section is switched before the scroll is queued, so the ScrollToTextRunnable works
        // on the views this call has just shown.
        MainActivity.showSection(this.state, this.activity, scrollView, scrollView2, 2131821034, linearLayout);
        // View.post runs the runnable later on the UI thread rather than inside this call, so the
        // scroll happens after showSection's changes have been applied to the view tree.
        scrollView2.post(new ScrollToTextRunnable(scrollView2, linearLayout, textView, this.activity));
        return Unit.INSTANCE;
    }
}
