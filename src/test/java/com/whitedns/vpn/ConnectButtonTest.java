/*
 * Two MainActivity tests read from the service intents the application records. With the VPN
 * permission granted, connect first shows a consent dialog whose positive button stays disabled
 * until its checkbox is ticked. Accepting then sends CONNECT, shows the starting state and stores
 * policy version 1. With the runtime state seeded as Started, refresh sends REFRESH and the
 * connect button sends DISCONNECT and shows the stopping state.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

/** Connect asks for the privacy consent first and then starts the service; disconnect and refresh go to the running one. */
@RunWith(RobolectricTestRunner.class)
public class ConnectButtonTest {

    @Test
    public void connectNeedsConsentThenSendsConnect() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVpnService.setPrepareResult(null); // the VPN permission was granted before
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.connectButton.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View accept = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The dialog opens with its positive button disabled.
        assertFalse(accept.isEnabled());
        // Nothing may start while the consent is still unaccepted.
        assertNull(shadowOf(app).getNextStartedService());

        // Ticks the first checkbox found depth-first in the dialog; only after that is the
        // positive click expected to start the service.
        find(dialog.getWindow().getDecorView()).setChecked(true);
        accept.performClick();
        ShadowLooper.idleMainLooper();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.whitedns.vpn.action.CONNECT", sent.getAction());
        assertEquals(app.getString(R.string.state_starting), activity.stateText.getText().toString());
        // The accepted policy version is read straight from the store's preferences; 0 is the
        // default when nothing was stored.
        assertEquals(1, activity.privacyPolicyStore.prefs.getInt("accepted_policy_version", 0));
    }

    @Test
    public void whileStartedTheButtonsDisconnectAndRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        // The session start is kept at least 1 ms, so the stored value is never 0 even when the
        // clock reads 0.
        app.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Started").putInt("state_schema", 1)
                .putLong("session_started_at_elapsed_ms", Math.max(1L, SystemClock.elapsedRealtime())).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No looper idle comes between click and check, because the intent is already recorded
        // when performClick returns.
        activity.refreshButton.performClick();
        assertEquals("com.whitedns.vpn.action.REFRESH", shadowOf(app).getNextStartedService().getAction());

        activity.connectButton.performClick();
        assertEquals("com.whitedns.vpn.action.DISCONNECT", shadowOf(app).getNextStartedService().getAction());
        assertEquals(app.getString(R.string.state_stopping), activity.stateText.getText().toString());
    }

    /**
     * Returns the first CheckBox in depth-first order, or null when the tree has none.
     */
    private static CheckBox find(View view) {
        if (view instanceof CheckBox) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
