/*
 * Focus listener shared by two MainActivity text fields; kind picks the field, 0 for the fronting
 * IP field and any other value for the DNS privacy endpoint field. When the field gains focus, the
 * listener posts a ScrollIntoViewRunnable to the scroll view with a 250 ms delay, handing it the
 * field's TextInputLayout so the field can be brought into view. When the field loses focus, it
 * runs the matching validation method on the activity instead. The activity's layout fields must
 * already be bound when focus first arrives.
 */
package app.vpn;

import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.whitedns.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FocusScrollListener implements View.OnFocusChangeListener {
    public final int kind;
    public final MainActivity activity;
    public final ScrollView scrollView;

    public FocusScrollListener(MainActivity mainActivity, ScrollView scrollView, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.scrollView = scrollView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        ScrollView scrollView = this.scrollView;
        MainActivity activity = this.activity;
        // Each branch reads a lateinit layout field from the activity; if that field has not been
        // set yet, it throws instead of scrolling.
        switch (this.kind) {
            case 0:
                if (z) {
                    TextInputLayout layout = activity.frontingIpInputLayout;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("frontingIpInputLayout");
                        throw null;
                    }
                    // postDelayed queues the scroll on the view's UI thread 250 ms later, so it
                    // does not run inside the focus callback itself.
                    scrollView.postDelayed(new ScrollIntoViewRunnable(scrollView, layout, activity), 250L);
                } else {
                    // On blur, validation runs with the flags (true, false); the result is ignored
                    // and focus is not affected.
                    activity.validateFrontingIpInput(true, false);
                }
                return;
            default:
                if (z) {
                    TextInputLayout layout = activity.dnsPrivacyEndpointLayout;
                    if (layout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dnsPrivacyEndpointLayout");
                        throw null;
                    }
                    scrollView.postDelayed(new ScrollIntoViewRunnable(scrollView, layout, activity), 250L);
                } else {
                    // Blur validation uses (true, false), but ImeActionHandler's done-key path for
                    // this same field passes (true, true).
                    activity.validateDnsPrivacyInput(true, false);
                }
                return;
        }
    }
}
