/*
 * Exercises the fronting-IP chip input end to end. Each test opens a local listening socket as the
 * edge and a SubscriptionServer whose /sub.yaml lists a single socks5 proxy at that socket's port.
 * It stores the subscription URL, then builds the activity and types IPs into the chip field.
 * After connecting through ServiceTestSupport, the first test checks the endpoint the service
 * chose and the second reads the scan's log line; both then disconnect and wait for Stopped.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.vpn.StartedState;
import app.vpn.StoppedState;
import app.vpn.SubscriptionServer;

/**
 * Fronting IPs are entered as chips (an invalid one is refused), and connect's clean-IP scan picks the one that answers;
 * a removed chip leaves the stored list and the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class FrontingIpsTest {

    @Test
    public void enteredIpsAreScannedOnConnect() throws Exception {
        // A null prepare result makes VpnService.prepare report consent as already granted, so
        // connecting needs no consent screen.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        // Port 0 lets the system pick a free port. The try-with-resources block closes the socket
        // and the server even when an assertion fails.
        try (ServerSocket edge = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                SubscriptionServer server = new SubscriptionServer()) {
            int port = edge.getLocalPort();
            server.put("/sub.yaml", "proxies:\n  - {name: edge, type: socks5, server: 127.0.0.1, port: " + port + "}\n"
                    + "proxy-groups:\n  - {name: PROXY, type: select, proxies: [edge]}\n");
            RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_config", 0).edit()
                    .putString("subscription_url", server.url("/sub.yaml")).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            // The trailing comma ends the entry. 300 is out of range for an IPv4 octet, so the
            // entry is refused and the error text shown.
            activity.frontingIpInput.setText("300.1.1.1,");
            assertEquals(View.VISIBLE, activity.frontingIpErrorText.getVisibility());
            assertEquals(activity.getString(R.string.fronting_ip_invalid), activity.frontingIpErrorText.getText().toString());
            // 127.0.0.2 is this machine too, but nothing listens there.
            activity.frontingIpInput.setText("127.0.0.2, 127.0.0.1,");
            // Each comma-terminated IP becomes a chip, giving two chips for two entries.
            assertEquals(2, activity.frontingIpChips.getChildCount());
            // Done saves the chips comma-separated, without spaces and in typed order.
            activity.frontingIpInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("127.0.0.2,127.0.0.1", activity.frontingIpPreferenceStore.prefs.getString("fronting_ip", null));

            ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            // The scan picked the IP that accepted a connection, paired with the edge socket's
            // port.
            assertEquals("127.0.0.1", controller.get().activeEndpoint.ip);
            assertEquals(port, controller.get().activeEndpoint.port);
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }

    @Test
    public void removedChipStaysRemovedAndIsNotScanned() throws Exception {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        try (ServerSocket edge = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
                SubscriptionServer server = new SubscriptionServer()) {
            server.put("/sub.yaml", "proxies:\n  - {name: edge, type: socks5, server: 127.0.0.1, port: " + edge.getLocalPort() + "}\n"
                    + "proxy-groups:\n  - {name: PROXY, type: select, proxies: [edge]}\n");
            RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_config", 0).edit()
                    .putString("subscription_url", server.url("/sub.yaml")).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            SharedPreferences stored = activity.frontingIpPreferenceStore.prefs;

            // Nothing is stored yet (no current IP): the chips come from typing alone.
            activity.frontingIpInput.setText("127.0.0.1, 127.0.0.2, 127.0.0.3,");
            // Clicking a chip removes it and rewrites the stored list at once. Removing the third
            // of three leaves the first two.
            activity.frontingIpChips.getChildAt(2).performClick();
            assertEquals("127.0.0.1,127.0.0.2", stored.getString("fronting_ip", null));
            // 127.0.0.1 is the stored current IP and the one that answers; removed, it stays out.
            activity.frontingIpChips.getChildAt(0).performClick();
            assertEquals(1, activity.frontingIpChips.getChildCount());
            assertEquals("127.0.0.2", stored.getString("fronting_ip", null));

            ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            // The scan probed 127.0.0.2 alone (the background delay probe may set activeEndpoint to the server later).
            assertTrue(ServiceTestSupport.log(), ServiceTestSupport.log().contains("ips=1 ports=[" + edge.getLocalPort() + "] answered=0 endpoint=none"));
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }
}
