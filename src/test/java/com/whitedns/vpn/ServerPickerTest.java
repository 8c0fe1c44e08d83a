/*
 * Drives the server picker and the server-test type filter through MainActivity's real views,
 * finding widgets by their shown text with find rather than by id. Both tests set
 * connectionEntries to fixed ConnectionProfiles before opening the UI. The first test picks a
 * server while idle and checks the fingerprint saved for the subscription. It then fills the
 * runtime-state preferences so a new activity acts as connected, and checks that a second pick
 * queues a SWITCH_CONNECTION start intent instead. The second test works the type-filter dialog
 * and checks the saved type set and which rows remain.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.vpn.ConnectionProfile;
import app.vpn.SubscriptionStore;

/** The server picker: a chosen server is saved, and while connected it is switched live. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {
    /**
     * Two vless profiles that differ only in name and port. Their fingerprints are what the
     * preferences and the intent extras are checked against.
     */
    private final ConnectionProfile first = new ConnectionProfile("node-a", "vless", "127.0.0.1", 1001, "tcp", "127.0.0.1", "", null, 0x40);
    private final ConnectionProfile second = new ConnectionProfile("node-b", "vless", "127.0.0.1", 1002, "tcp", "127.0.0.1", "", null, 0x40);

    @Test
    public void pickedServerIsSavedAndSwitchedWhileConnected() {
        Context context = RuntimeEnvironment.getApplication();
        // The selected subscription id is the suffix of the stored keys profile:<id> and
        // types:<id>.
        String subscription = new SubscriptionStore(context).getSelectedId();

        MainActivity idle = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(idle, "node-b");
        // While idle, the pick is only saved: the preference holds node-b's fingerprint under this
        // subscription's key.
        assertEquals(second.fingerprint, context.getSharedPreferences("white_dns_connection_selection", 0).getString("profile:" + subscription, null));

        // These runtime-state values, written with commit before the activity is built, are what
        // make the second activity send a live switch rather than only save the choice.
        context.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Started")
                .putInt("state_schema", 1)
                .putString("active_subscription_id", subscription)
                .putString("active_connection_fingerprint", second.fingerprint)
                .putBoolean("live_selector_ready", true)
                .putStringSet("selectable_connection_fingerprints", new HashSet<>(Arrays.asList(first.fingerprint, second.fingerprint)))
                .commit();
        MainActivity connected = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing first makes the next queued intent the one sent by this pick, not one started
        // during activity setup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        pick(connected, "node-a");
        // The pick while connected goes out as a start intent carrying the subscription id and
        // node-a's fingerprint.
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(sent);
        assertEquals("com.whitedns.vpn.action.SWITCH_CONNECTION", sent.getAction());
        assertEquals(subscription, sent.getStringExtra("extra_subscription_id"));
        assertEquals(first.fingerprint, sent.getStringExtra("extra_connection_fingerprint"));
    }

    /** The type filter on the server test page: cleared, one type ticked, applied; it is saved and filters the rows. */
    @Test
    public void typeFilterIsSavedAndFiltersTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        String subscription = new SubscriptionStore(context).getSelectedId();
        ConnectionProfile trojan = new ConnectionProfile("node-c", "trojan", "127.0.0.1", 1003, "tcp", "127.0.0.1", "", null, 0x40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set before the page is opened, so its rows are built from node-a and the trojan node.
        activity.connectionEntries = Arrays.asList(first, trojan);
        View root = activity.getWindow().getDecorView();
        find(root, activity.getString(R.string.server_test_title), true).performClick();
        find(root, activity.getString(R.string.filter_types_title), true).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // Selecting all and then clearing empties the selection whatever was saved before, so
        // ticking TROJAN leaves exactly one type, checked as a singleton set.
        find(content, activity.getString(R.string.select_all), true).performClick();
        find(content, activity.getString(R.string.clear), true).performClick();
        find(content, "TROJAN", true).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The type is saved in lowercase even though the checkbox shows TROJAN.
        assertEquals(Collections.singleton("trojan"), context.getSharedPreferences("white_dns_connection_selection", 0).getStringSet("types:" + subscription, null));
        // Server rows begin with the name followed by "  ·  ", so a prefix match finds a row
        // whatever follows it.
        assertNotNull(find(root, "node-c  ·  ", false));
        assertNull(find(root, "node-a  ·  ", false));
    }

    /** Opens the Servers section, taps the server row, then the server named [name] in the picker. */
    private void pick(MainActivity activity, String name) {
        // Set on every call, so the picker lists exactly these two profiles.
        activity.connectionEntries = Arrays.asList(first, second);
        View root = activity.getWindow().getDecorView();
        find(root, activity.getString(R.string.servers_title), true).performClick();
        ShadowLooper.idleMainLooper();
        // The picker row shows the title, then ": ", then the current choice, so it is matched by
        // prefix.
        find(root, activity.getString(R.string.server_picker_title) + ": ", false).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), name + "  ·  ", false).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first TextView, buttons included, whose
     * text equals text, or starts with it when exact is false; returns null if none matches. For
     * example, "node-a  ·  vless" matches the prefix "node-a  ·  " but not an exact "node-a".
     */
    static View find(View view, String text, boolean exact) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.startsWith(text)) return view;
        }
        // A view that is both a TextView and a ViewGroup with a non-matching text still has its
        // children searched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        if (view instanceof ViewGroup || view instanceof TextView) return null;
        return null;
    }
}
