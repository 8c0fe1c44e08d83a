/*
 * Handles invocations of kind 1 with a Boolean: it sets the badge dot's visibility and its
 * parent's spoken description, then the badge on the tab at index 1. Any other kind throws, and a
 * handled call returns Unit.
 */
package app.vpn;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callbacks from helpers into the main screen, chosen by kind. Kind 1 shows (true) or hides the
 * update badge: the badge dot with its spoken label, and the badge of the settings tab.
 */
public final class MainActivityCallback implements Function1 {
    public final MainActivity activity;
    public final int kind;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Only kind 1 has a handler, so a callback built with any other kind fails only when it is
        // invoked.
        if (kind != 1) {
            throw new IllegalStateException("Unknown callback kind " + kind);
        }
        // The value must be a non-null Boolean, because a null would throw when it is unboxed.
        boolean shown = (Boolean) value;
        View badgeDot = activity.badgeDot;
        if (badgeDot != null) {
            badgeDot.setVisibility(shown ? View.VISIBLE : View.GONE);
            ViewParent parent = badgeDot.getParent();
            // The description is rebuilt from its base string on every call, so showing the badge
            // twice never adds the badge label twice.
            if (parent instanceof View) {
                ((View) parent).setContentDescription(activity.getString(R.string.update_badge_parent)
                        + (shown ? ", " + activity.getString(R.string.update_badge) : ""));
            }
        }
        TabLayout tabs = activity.tabs;
        TabLayout.Tab tab = tabs != null ? tabs.getTabAt(1) : null;
        if (tab != null) {
            tab.setText(activity.getString(R.string.tab_settings));
            if (shown) {
                // getOrCreateBadge reuses an existing badge, so repeated shows keep one badge; the
                // numberless description gives it a spoken label without a count.
                BadgeDrawable badge = tab.getOrCreateBadge();
                badge.setBackgroundColor(activity.themeColors().accent);
                badge.setContentDescriptionNumberless(activity.getString(R.string.update_badge));
            } else {
                tab.removeBadge();
            }
        }
        return Unit.INSTANCE;
    }
}
