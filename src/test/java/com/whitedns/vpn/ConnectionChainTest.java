/*
 * Tests the connection chain end to end. The first test serves a two-node socks5 subscription and
 * a trace reply from a local HttpServer. It saves a chain whose base slot is Automatic and whose
 * after slot is pinned to node-b, and connects the real service with the VPN device shadowed by
 * Host. It then reads back the mihomo config the service wrote, the controller's group selection
 * and the last state broadcast. The second test drives the server picker screen to pin the after
 * slot and checks both the saved settings and the row label.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.vpn.ChainSlotMode;
import app.vpn.ConnectionChainHop;
import app.vpn.ConnectionChainProfileRef;
import app.vpn.ConnectionChainSettings;
import app.vpn.ConnectionProfile;
import app.vpn.ProxyController;
import app.vpn.ServerPickerKt;
import app.vpn.SettingsStore;
import app.vpn.StartedState;
import app.vpn.StoppedState;

/** The connection chain: the slots are saved and shown, and a connect chains their servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class ConnectionChainTest {

    /** Base automatic (the first server), exit pinned to the second: the exit dials through the base. */
    @Test
    @SuppressWarnings("unchecked")
    public void connectChainsTheSlotsServers() throws Exception {
        // With a null prepare result the VPN permission counts as granted, so connect proceeds
        // without a permission screen.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        Context context = RuntimeEnvironment.getApplication();
        // Two loopback sockets reserve real ports for the two nodes. The try-with-resources closes
        // them only after the inner finally has stopped the server.
        try (ServerSocket a = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
             ServerSocket b = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String yaml = "proxies:\n"
                    + "  - {name: node-a, type: socks5, server: 127.0.0.1, port: " + a.getLocalPort() + "}\n"
                    + "  - {name: node-b, type: socks5, server: 127.0.0.1, port: " + b.getLocalPort() + "}\n"
                    + "proxy-groups:\n"
                    + "  - {name: PROXY, type: select, proxies: [node-a, node-b]}\n"
                    + "rules:\n"
                    + "  - MATCH,PROXY\n";
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/sub.yaml", exchange -> respond(exchange, yaml));
            server.createContext("/trace", exchange -> respond(exchange, "ip=127.0.0.1\nloc=DE\n"));
            server.start();
            ServiceController<WhiteDnsVpnService> controller = null;
            try {
                ServiceTestSupport.configure(server, "unused", "");
                // Has node-b's server and port, so its fingerprint can name the node the
                // subscription yields for node-b in the Fixed slot below.
                ConnectionProfile exit = new ConnectionProfile("node-b", "socks5", "127.0.0.1", b.getLocalPort(), "tcp", "127.0.0.1", "", null, 0x40);
                // Three hops: the first Off, the second (base) Automatic and the third (after)
                // Fixed on node-b. With the first off, the chain has two hops, as the broadcast
                // check expects.
                ServerPickerKt.saveConnectionChain(new SettingsStore(context, 0), new ConnectionChainSettings(true,
                        new ConnectionChainHop(ChainSlotMode.Off, null), new ConnectionChainHop(ChainSlotMode.Automatic, null),
                        new ConnectionChainHop(ChainSlotMode.Fixed, new ConnectionChainProfileRef("whitedns", exit.fingerprint))));
                controller = ServiceTestSupport.connect();
                // Blocks up to 20 s until the service reports Started, after the config file has
                // been written.
                ServiceTestSupport.waitFor(StartedState.started, 20_000);

                // The generated mihomo config is parsed with SnakeYAML, so ports come back as
                // Integers and compare equal to getLocalPort.
                File config = new File(context.getFilesDir(), "mihomo/config.yaml");
                Map<String, Object> root = (Map<String, Object>) new org.yaml.snakeyaml.Yaml().load(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
                Map<String, Object> base = null;
                Map<String, Object> after = null;
                // Picks the two chain copies by name: the base hop is suffixed "(chain base)" and
                // the after hop "(chain after)".
                for (Object item : (List<Object>) root.get("proxies")) {
                    Map<String, Object> proxy = (Map<String, Object>) item;
                    if ("node-a (chain base)".equals(proxy.get("name"))) base = proxy;
                    if ("node-b (chain after)".equals(proxy.get("name"))) after = proxy;
                }
                // Base keeps node-a's port and dials directly, with no dialer-proxy; after keeps
                // node-b's port and dials through base, so traffic goes base, then after.
                assertEquals(a.getLocalPort(), base.get("port"));
                assertEquals(null, base.get("dialer-proxy"));
                assertEquals(b.getLocalPort(), after.get("port"));
                assertEquals("node-a (chain base)", after.get("dialer-proxy"));
                // The running controller's PROXY group must have the after copy selected, the
                // chain's last hop.
                assertEquals("node-b (chain after)", new ProxyController().config().getJSONObject("proxies").getJSONObject("PROXY").getString("now"));
                Intent last = null;
                // Keeps the last state change among all recorded broadcasts, the one that reflects
                // the settled state.
                for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (WhiteDnsVpnService.ACTION_STATE_CHANGED.equals(intent.getAction())) last = intent;
                }
                assertEquals("Started", last.getStringExtra("extra_state"));
                // 2 counts the base and after hops; -1 would mean the extra is missing.
                assertEquals(2, last.getIntExtra("extra_chain_hop_count", -1));
            } finally {
                // Disconnects only if connect returned a controller, and waits for Stopped so the
                // service does not outlive the server that is stopped next.
                if (controller != null) {
                    ServiceTestSupport.disconnect(controller);
                    ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
                }
                server.stop(0);
            }
        }
    }

    // Sends a fixed-length 200 reply; closing the body stream also ends the exchange.
    private static void respond(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void slotPickedFromItsRowIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // Not in any subscription; it becomes the picker's only entry.
        ConnectionProfile exit = new ConnectionProfile("exit-node", "trojan", "127.0.0.1", 1003, "tcp", "127.0.0.1", "", null, 0x40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replaces the loaded entries so the picker offers exactly this one server.
        activity.connectionEntries = Arrays.asList(exit);
        View root = activity.getWindow().getDecorView();
        // Opens the servers section, where the chain switch and slot rows are shown.
        ServerPickerTest.find(root, activity.getString(R.string.servers_title), true).performClick();
        ShadowLooper.idleMainLooper();
        MaterialSwitch toggle = (MaterialSwitch) ServerPickerTest.find(root, activity.getString(R.string.chain_title), true);
        // Turning the switch on enables the chain, which the saved settings below must reflect.
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        // The after row is found by its label, the after-slot title followed by a colon, shown
        // while no server is pinned.
        ServerPickerTest.find(root, activity.getString(R.string.chain_after) + ": ", false).performClick();
        ShadowLooper.idleMainLooper();
        // Picker rows start with the server name and a dot separator; choosing exit-node pins it
        // in the after slot.
        ServerPickerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "exit-node  ·  ", false).performClick();
        ShadowLooper.idleMainLooper();

        // Read back from storage rather than from the screen, so this proves the pick was
        // persisted.
        ConnectionChainSettings saved = new SettingsStore(context, 0).getSettings();
        assertTrue(saved.enabled);
        assertEquals(ChainSlotMode.Fixed, saved.after.mode);
        assertEquals(exit.fingerprint, saved.after.profileRef.fingerprint);
        assertTrue(saved.hasChain());
        // After saving, the row label shows the pinned server's name after the colon.
        assertTrue(ServerPickerTest.find(root, activity.getString(R.string.chain_after) + ": exit-node", true) != null);
    }
}
