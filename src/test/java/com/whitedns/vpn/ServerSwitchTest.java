/*
 * Two tests of switching the server while the VPN is up, both using a local server that serves a
 * subscription whose PROXY select group lists node-1 and then node-2. The first test delivers
 * SWITCH_CONNECTION straight to the running service and waits for the scan-state record. It then
 * checks that the core's group, the service's active proxy name and the saved selection all name
 * node-2. The second test works from the screen: it activates a user subscription, picks node-2 as
 * its config, connects, and then picks node-1 in the server picker. The test hands the intent that
 * pick queues to the service itself.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import app.vpn.ProxyController;
import app.vpn.StartedState;
import app.vpn.StoppedState;
import app.vpn.SubscriptionRefresher;
import app.vpn.SubscriptionSection;
import app.vpn.UiHelpers;
import app.vpn.UserSubscription;

/** Live switch: SWITCH_CONNECTION while connected moves the core's selector to the chosen server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class ServerSwitchTest {
    private HttpServer server;
    private ServerSocket nodeOne;
    private ServerSocket nodeTwo;

    @Before
    public void setUp() throws Exception {
        // A null prepare result lets connect proceed without a VPN consent screen.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        // Two servers on this machine; the core's delay test connects to them.
        nodeOne = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        nodeTwo = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The node ports come from the sockets bound above, so the core can connect to each node
        // during its delay test.
        String yaml = "proxies:\n"
                + "  - {name: node-1, type: socks5, server: 127.0.0.1, port: " + nodeOne.getLocalPort() + "}\n"
                + "  - {name: node-2, type: socks5, server: 127.0.0.1, port: " + nodeTwo.getLocalPort() + "}\n"
                + "proxy-groups:\n"
                + "  - {name: PROXY, type: select, proxies: [node-1, node-2]}\n"
                + "rules:\n"
                + "  - MATCH,PROXY\n";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub.yaml", exchange -> {
            byte[] body = yaml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ServiceTestSupport.configure(server, "unused", "");
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        nodeOne.close();
        nodeTwo.close();
    }

    @Test
    public void switchWhileConnectedSelectsTheServer() throws Exception {
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        ServiceTestSupport.waitFor(StartedState.started, 20_000);
        // The fingerprint is built from the same type, host and port as node-2's entry in the
        // YAML, so it names that node.
        String fingerprint = UiHelpers.vpnFingerprint("socks5", "127.0.0.1", nodeTwo.getLocalPort(), "127.0.0.1", null);
        // The subscription id "whitedns" is the one whose saved selection, profile:whitedns, is
        // checked at the end.
        controller.withIntent(new Intent("com.whitedns.vpn.action.SWITCH_CONNECTION")
                .putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true)
                .putExtra("extra_subscription_id", "whitedns")
                .putExtra("extra_connection_fingerprint", fingerprint));
        controller.startCommand(0, 2);

        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 20_000;
        String saved = null;
        // The service handles the switch outside the test thread, so the loop runs the main looper
        // and polls every 20 ms, up to 20 s, until last_profile is written.
        while (System.currentTimeMillis() < deadline && saved == null) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            saved = app.getSharedPreferences("white_dns_scan_state", 0).getString("last_profile", null);
            Thread.sleep(20);
        }
        assertTrue("no switch recorded; log: " + ServiceTestSupport.log(), saved != null);
        // last_profile holds a JSON object whose fingerprint field must be node-2's.
        assertEquals(fingerprint, new JSONObject(saved).getString("fingerprint"));
        assertEquals("node-2", new ProxyController().config().getJSONObject("proxies").getJSONObject("PROXY").getString("now"));
        // The core's group, the service's own activeProxyName and the saved selection must all
        // agree on node-2.
        assertEquals("node-2", controller.get().activeProxyName);
        assertEquals(fingerprint, app.getSharedPreferences("white_dns_connection_selection", 0).getString("profile:whitedns", null));

        ServiceTestSupport.disconnect(controller);
        ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
    }

    /**
     * From the screen: a user subscription made active and node-2 picked as its config; connect
     * uses node-2 and the dashboard names it; the picker lists the stored servers, and node-1
     * picked there while connected switches the core's group live.
     */
    @Test
    public void pickedConfigIsUsedOnConnectAndThePickerSwitchesLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fetches the served YAML as a user subscription named Mine. Its id is compared with the
        // activity's activeServerName at the end.
        UserSubscription mine = new SubscriptionRefresher(null, app, "Mine",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/sub.yaml").run();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscriptionSection section = activity.subscriptionSection;
        section.activeRow.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(201, 0);
        section.rows.getChildAt(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        ShadowLooper.idleMainLooper();
        ListView configs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 in the config list is node-2, the second proxy in the served order.
        configs.performItemClick(configs, 1, 1);

        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        ServiceTestSupport.waitFor(StartedState.started, 20_000);
        ShadowLooper.idleMainLooper();
        assertEquals("node-2", new ProxyController().config().getJSONObject("proxies").getJSONObject("PROXY").getString("now"));
        // The dashboard shows the type and the node name joined by " · ".
        assertEquals("socks5 · node-2", activity.detailsText.getText().toString());

        View root = activity.getWindow().getDecorView();
        ServerPickerTest.find(root, activity.getString(R.string.servers_title), true).performClick();
        ShadowLooper.idleMainLooper();
        ServerPickerTest.find(root, activity.getString(R.string.server_picker_title) + ": ", false).performClick();
        ShadowLooper.idleMainLooper();
        ServerPickerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "node-1  ·  socks5", true).performClick();
        // The pick can queue other start intents first, so any before SWITCH_CONNECTION are
        // skipped.
        Intent sent = Shadows.shadowOf(app).getNextStartedService();
        while (sent != null && !"com.whitedns.vpn.action.SWITCH_CONNECTION".equals(sent.getAction())) sent = Shadows.shadowOf(app).getNextStartedService();
        assertTrue("no live switch sent", sent != null);
        // Robolectric records started services but does not run them, so the test hands this
        // intent to the running service itself.
        controller.withIntent(sent).startCommand(0, 2);
        long deadline = System.currentTimeMillis() + 20_000;
        // The details line changes outside the test thread. contentEquals compares the shown
        // CharSequence without converting it to a String first.
        while (System.currentTimeMillis() < deadline && !"socks5 · node-1".contentEquals(activity.detailsText.getText())) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("socks5 · node-1", activity.detailsText.getText().toString());
        assertEquals("node-1", new ProxyController().config().getJSONObject("proxies").getJSONObject("PROXY").getString("now"));
        // activeServerName holds the subscription's id, not the node's name.
        assertEquals(mine.id, activity.activeServerName);

        ServiceTestSupport.disconnect(controller);
        ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
    }
}
