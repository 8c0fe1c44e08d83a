/*
 * Sends the service's state broadcast with a session start time of now. The dashboard must then
 * show Started with 0:00:00 connected, and 0:00:02 after the looper clock moves on 2.5 s.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Live status: the service's STATE_CHANGED broadcast reaches the dashboard, whose connected time then counts each second. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    @Test
    public void startedBroadcastShowsStateAndCountsConnectedTime() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getString(R.string.state_stopped), activity.stateText.getText().toString());

        // setPackage makes the broadcast explicit to this app. Taking the start time from the same
        // elapsed clock the looper advances keeps the shown time at 0:00:00 here.
        context.sendBroadcast(new Intent(WhiteDnsVpnService.ACTION_STATE_CHANGED).setPackage(context.getPackageName())
                .putExtra("extra_state", "Started")
                .putExtra("extra_session_started_at_elapsed_ms", SystemClock.elapsedRealtime()));
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.state_started), activity.stateText.getText().toString());
        assertEquals(context.getString(R.string.connected_time, "0:00:00"), activity.connectedTimeText.getText().toString());

        // Moving the clock 2500 ms shows whole seconds only: 2500 ms gives 0:00:02.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(context.getString(R.string.connected_time, "0:00:02"), activity.connectedTimeText.getText().toString());
    }
}
