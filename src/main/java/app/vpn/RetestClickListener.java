/*
 * Starts or cancels a speed test for one connection profile. Running sessions are kept in a map
 * keyed by the profile fingerprint. If a session exists, the click sends a cancel for its test id
 * to the VPN service. Otherwise, in auto mode with the flag clear and a test id present, it saves
 * a copy of the delay record, adds a "preparing" session, sets the shared "test running" flag,
 * dims the controls and starts the service in the foreground with the test request.
 */
package app.vpn;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Pair;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

public final class RetestClickListener implements View.OnClickListener {
    public final ConnectionProfile profile;
    public final LinkedHashMap sessions;
    public final boolean autoMode;
    public final Ref.BooleanRef lanSettings;
    public final Integer testId;
    public final ConnectionDelayRecord delayRecord;
    public final String subscriptionId;
    public final Ref.BooleanRef sessionState;
    public final ConnectionTestAdapter adapter;
    public final MaterialButton button;
    public final TextView hintView;
    public final TextView statusView;
    public final MainActivity activity;

    public RetestClickListener(LinkedHashMap sessions, ConnectionProfile profile, boolean autoMode, Ref.BooleanRef lanSettings, Integer num, ConnectionDelayRecord connectionDelayRecord, String subscriptionId, Ref.BooleanRef sessionState, ConnectionTestAdapter adapter, MaterialButton button, TextView hintView, TextView statusView, MainActivity activity) {
        this.sessions = sessions;
        this.profile = profile;
        this.autoMode = autoMode;
        this.lanSettings = lanSettings;
        this.testId = num;
        this.delayRecord = connectionDelayRecord;
        this.subscriptionId = subscriptionId;
        this.sessionState = sessionState;
        this.adapter = adapter;
        this.button = button;
        this.hintView = hintView;
        this.statusView = statusView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConnectionProfile profile = this.profile;
        LinkedHashMap map = this.sessions;
        String str = profile.fingerprint;
        // A session under this fingerprint means a test is already running, so the click becomes a
        // cancel.
        ConnectionSpeedTestSession session = (ConnectionSpeedTestSession) map.get(str);
        MainActivity activity = this.activity;
        if (session != null) {
            activity.startService(new Intent(activity, WhiteDnsVpnService.class).setAction("com.whitedns.vpn.action.CANCEL_CONNECTION_SPEED_TEST").putExtra("extra_app_initiated", true).putExtra("extra_speed_test_id", session.testId));
            return;
        }
        // Outside auto mode, or when the checks below fail, the click does nothing.
        if (this.autoMode) {
            Ref.BooleanRef lanSettings = this.lanSettings;
            if (!lanSettings.element && this.testId != null) {
                ConnectionDelayRecord connectionDelayRecord = this.delayRecord;
                if (connectionDelayRecord != null) {
                    ConnectionDelayRecord connectionDelayRecordCopy$default = ConnectionDelayRecord.copy(connectionDelayRecord, null, null, null, null, 31);
                    // MapsKt.plus builds a new map, so the activity's field is replaced and any
                    // older entry for this fingerprint is overwritten.
                    activity.countryByCode = MapsKt.plus(activity.countryByCode, new Pair(str, connectionDelayRecordCopy$default));
                }
                // The elapsed-realtime nanosecond count becomes the test id. The same string goes
                // into the session and the intent, so a later cancel can refer to it.
                String unique = String.valueOf(SystemClock.elapsedRealtimeNanos());
                String str2 = this.subscriptionId;
                // The session is added before the service starts, so a second click finds it and
                // cancels instead of starting a second test.
                map.put(str, new ConnectionSpeedTestSession(unique, str2, str, "preparing", ""));
                this.sessionState.element = true;
                this.adapter.notifyDataSetChanged();
                MaterialButton materialButton = this.button;
                materialButton.setEnabled(false);
                // The button, hint and status views are disabled and drawn at half opacity for the
                // length of the test.
                materialButton.setAlpha(0.5f);
                TextView textView = this.hintView;
                textView.setEnabled(false);
                textView.setAlpha(0.5f);
                TextView textView2 = this.statusView;
                textView2.setEnabled(false);
                textView2.setAlpha(0.5f);
                // Started with startForegroundService, which on Android requires the service to
                // promote itself to the foreground soon after it starts.
                activity.startForegroundService(new Intent(activity, WhiteDnsVpnService.class).setAction("com.whitedns.vpn.action.TEST_CONNECTION_SPEED").putExtra("extra_app_initiated", true).putExtra("extra_speed_test_id", unique).putExtra("extra_subscription_id", str2).putExtra("extra_connection_fingerprint", str));
            }
        }
    }
}
