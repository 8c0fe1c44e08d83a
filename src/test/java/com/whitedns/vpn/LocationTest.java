/*
 * Checks the location flow from start to finish. A local subscription server serves a Paris node
 * and a Berlin node, MainActivity loads them, and the location dialog lists them by country.
 * Choosing Germany saves the code DE and updates the row label. A real connect through
 * WhiteDnsVpnService then leaves the core's PROXY group on the Berlin node. The Host shadows
 * supply the VPN builder and tunnel descriptor that the service needs.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.vpn.ProxyController;
import app.vpn.StartedState;
import app.vpn.StoppedState;
import app.vpn.SubscriptionServer;

/** The location dialog lists the subscription's countries; the choice is saved, shown and used on connect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class LocationTest {

    @Test
    public void chosenLocationIsSavedShownAndUsedOnConnect() throws Exception {
        // A null prepare result makes VpnService.prepare report that no consent screen is needed,
        // so connect goes ahead without a permission dialog.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        try (SubscriptionServer server = new SubscriptionServer()) {
            server.put("/sub.yaml", SubscriptionServer.Companion.clashYaml("\uD83C\uDDEB\uD83C\uDDF7 Paris", "\uD83C\uDDE9\uD83C\uDDEA Berlin"));
            RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_config", 0).edit()
                    .putString("subscription_url", server.url("/sub.yaml")).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The activity loads candidates from the server outside the test thread, so the test
            // polls until the list reaches the size of three it expects for this subscription.
            SubscriptionServer.Companion.waitFor(() -> activity.connectionCandidates.size() == 3);

            activity.locationRow.performClick();
            ShadowLooper.idleMainLooper();
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Entries show a flag and a country name, not the node name. The Berlin node's German
            // flag appears here as the Germany entry at index 2.
            assertEquals("\uD83C\uDDE9\uD83C\uDDEA Germany", list.getItemAtPosition(2).toString());
            // Clicking position 2 stores the country as the two-letter code DE, not as the node's
            // name.
            list.performItemClick(list, 2, 2);
            assertEquals("DE", activity.locationPreferenceStore.getCountryCode());
            assertEquals(activity.getString(R.string.location_title) + ": \uD83C\uDDE9\uD83C\uDDEA Germany", activity.locationRow.getText().toString());

            // Connect starts the service, and the test waits up to 20 s for the started state
            // before reading the core's config.
            ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            // The saved country decides the proxy: PROXY's current member is the Berlin node, the
            // only German one served.
            assertEquals("\uD83C\uDDE9\uD83C\uDDEA Berlin", new ProxyController().config().getJSONObject("proxies").getJSONObject("PROXY").getString("now"));
            // Disconnecting and waiting for the stopped state keeps the core from running into the
            // next test.
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }
}
