/*
 * Checks the dashboard activity against stored preferences. Two tests write a runtime-state record
 * into the "white_dns_runtime_state" preferences before the activity is built, so the record the
 * activity reads at setup decides its labels. A third test taps the proxy mode option and then the
 * connect button. Each test builds MainActivity through Robolectric's setup, which runs create,
 * start and resume before any assertion.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

/** The dashboard: the last stored state is shown at start; the mode toggle is kept. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void startRestoresTheStoredRuntimeState() {
        Context context = RuntimeEnvironment.getApplication();
        // The record is written before the activity exists, so the activity built afterwards reads
        // it during setup. The session start is stored as elapsed-realtime milliseconds and
        // clamped to at least 1.
        context.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Started")
                .putInt("state_schema", 1)
                .putLong("session_started_at_elapsed_ms", Math.max(1L, SystemClock.elapsedRealtime()))
                .putString("connection_country_flag", "🇩🇪")
                .putString("connection_details", "vless · Frankfurt")
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.state_started), activity.stateText.getText().toString());
        assertEquals(context.getString(R.string.action_disconnect), activity.connectButton.getText().toString());
        assertEquals("🇩🇪", activity.flagText.getText().toString());
        assertEquals("vless · Frankfurt", activity.detailsText.getText().toString());
        // The session start is the current elapsed-realtime reading, so the connected time shown
        // is under ten seconds and begins "Connected for 0:00:0". The prefix check tolerates
        // whatever the last digit is.
        assertTrue(activity.connectedTimeText.getText().toString().startsWith("Connected for 0:00:0"));
    }

    @Test
    public void errorStateShowsItsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Error")
                .putString("error", "Subscription unreachable")
                .putInt("state_schema", 1)
                .commit();
        // For an Error record, the stored error text is expected to be shown and visible, and the
        // button offers connect again rather than disconnect.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.state_error), activity.stateText.getText().toString());
        assertEquals("Subscription unreachable", activity.errorText.getText().toString());
        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertEquals(context.getString(R.string.action_connect), activity.connectButton.getText().toString());
    }

    @Test
    public void proxyModeIsSavedWhenTappedAndConnectsWithoutTheVpnPermission() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("white_dns_privacy_policy", 0).edit().putInt("accepted_policy_version", 1).commit();
        // A non-null prepare result makes VpnService.prepare report that user consent is still
        // needed. The test then checks that proxy mode launches no consent screen anyway.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The proxy option is located by its visible label, searching the whole decor view tree
        // with find.
        View proxy = find(activity.getWindow().getDecorView(), context.getString(R.string.mode_proxy));
        proxy.performClick();
        // Idles the main looper so that work posted by the click runs before the preference is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("proxy", context.getSharedPreferences("white_dns_connection_mode", 0).getString("mode", null));

        activity.connectButton.performClick();
        ShadowLooper.idleMainLooper();
        // No activity was started for a result, so no consent screen was shown. A service was
        // started with the CONNECT action instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("com.whitedns.vpn.action.CONNECT", shadowOf((android.app.Application) context).getNextStartedService().getAction());
    }

    /**
     * Depth-first search of the view tree that checks a view before its children, and children in
     * index order. It returns the first TextView, including subclasses such as buttons, whose text
     * equals the given string, and null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
