/*
 * Runs WhiteDnsVpnService through Robolectric's ServiceController against ServiceTestSupport's
 * local HTTP server, with the Host shadows from @Config standing in for the VPN builder and tun
 * descriptor. Each test sends CONNECT, RECONNECT or DISCONNECT intents through startCommand, then
 * polls the service's static published state with waitFor. waitFor idles the main looper between
 * polls and, on timeout, lists the state broadcasts seen. Assertions read the last
 * ACTION_STATE_CHANGED broadcast, the config text and tunnel list the builder shadow keeps, and
 * local sockets. setUp starts and configures the server before each test, and tearDown stops it.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.vpn.ConnectionState2;
import app.vpn.StartedState;
import app.vpn.StoppedState;
import app.vpn.SubscriptionRefresher;
import app.vpn.SubscriptionStore;
import app.vpn.UserSubscription;

/**
 * CONNECT and DISCONNECT through the service: the subscription is served from this machine, the
 * stand-in core runs it, and the host's part of the tun device is a pipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class WhiteDnsVpnServiceTest {

    private HttpServer server;
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ServiceTestSupport.startServer();
        ServiceTestSupport.configure(server, "unused", "");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void connectReachesStartedAndDisconnectReturnsToStopped() throws Exception {
        // create() alone only builds the service; the connect intent takes effect at startCommand.
        ServiceController<WhiteDnsVpnService> controller = Robolectric.buildService(WhiteDnsVpnService.class,
                new Intent(WhiteDnsVpnService.ACTION_CONNECT).putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true)).create();
        // The later commands reuse this controller with startId 2, so the same service instance
        // handles connect and disconnect.
        controller.startCommand(0, 1);
        waitFor(StartedState.started);
        Intent last = lastStateBroadcast();
        assertEquals("Started", last.getStringExtra("extra_state"));
        // The persisted runtime state must agree with the broadcast.
        assertEquals(StartedState.started, app.vpn.ProxyConfigUtils.readRuntimeState(RuntimeEnvironment.getApplication()));
        assertTrue(last.getLongExtra("extra_session_started_at_elapsed_ms", 0L) > 0L);
        assertTrue(Host.ShadowVpnBuilder.config.contains("address 172.19.0.1/30"));
        assertTrue(Host.ShadowVpnBuilder.config.contains("dns 172.19.0.2"));
        assertTrue(WhiteDnsVpnService.readiness.isReady());
        // The DPI-bypass proxy runs beside the core and answers a SOCKS5 greeting.
        Integer dpiPort = controller.get().byeDpiPort;
        // Retries for up to 5 s, since the proxy may still be binding after Started is published.
        long deadline = System.currentTimeMillis() + 5000;
        while (!socksGreetingAccepted(dpiPort) && System.currentTimeMillis() < deadline) Thread.sleep(50);
        assertTrue(socksGreetingAccepted(dpiPort));

        controller.withIntent(new Intent(WhiteDnsVpnService.ACTION_DISCONNECT).putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true));
        controller.startCommand(0, 2);
        waitFor(StoppedState.STOPPED);
        assertEquals("Stopped", lastStateBroadcast().getStringExtra("extra_state"));
        assertTrue(WhiteDnsVpnService.readiness.isReady() == false);
        // After the stop the port is cleared, and the old port must refuse the greeting.
        assertEquals(null, controller.get().byeDpiPort);
        assertFalse(socksGreetingAccepted(dpiPort));
    }

    /** Proxy mode connects without the VPN permission and without a tunnel; the core's local proxy carries traffic. */
    @Test
    public void proxyModeRunsWithoutATunnelAndVpnModeBuildsItAgain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("white_dns_connection_mode", 0).edit().putString("mode", "proxy").commit();
        // A non-null prepare result means VPN consent is not granted; proxy mode must start
        // anyway.
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        // Opened tunnels are counted before the connect, so the test compares growth and not an
        // absolute count.
        int tunnels = Host.ShadowVpnBuilder.opened.size();
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        waitFor(StartedState.started);
        assertEquals(tunnels, Host.ShadowVpnBuilder.opened.size());
        // Traffic goes through the core's mixed port as an HTTP proxy, reaching the test server's
        // /trace path.
        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", app.vpn.ConfigBuilder.MIXED_PORT));
        java.net.HttpURLConnection request = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/trace").openConnection(proxy);
        assertEquals(200, request.getResponseCode());
        assertTrue(request.usingProxy());
        assertTrue(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("loc=DE"));

        application.getSharedPreferences("white_dns_connection_mode", 0).edit().putString("mode", "vpn").commit();
        // A null prepare result means consent is granted, so the reconnect in VPN mode may open a
        // tunnel.
        ShadowVpnService.setPrepareResult(null);
        controller.withIntent(new Intent(WhiteDnsVpnService.ACTION_RECONNECT).putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true));
        controller.startCommand(0, 2);
        long deadline = System.currentTimeMillis() + 20_000;
        // Waits up to 20 s for a new tunnel before waiting for Started, so the Started state left
        // over from proxy mode does not end the wait early.
        while (Host.ShadowVpnBuilder.opened.size() == tunnels && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        waitFor(StartedState.started);
        // Exactly one tunnel is added by the reconnect.
        assertEquals(tunnels + 1, Host.ShadowVpnBuilder.opened.size());
        ServiceTestSupport.disconnect(controller);
        waitFor(StoppedState.STOPPED);
    }

    private static boolean socksGreetingAccepted(int port) {
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress("127.0.0.1", port), 2000);
            socket.setSoTimeout(2000);
            // A SOCKS5 greeting: version 5, one method offered, method 0 (no authentication). An
            // accepting server answers 5 then 0.
            socket.getOutputStream().write(new byte[]{5, 1, 0});
            return socket.getInputStream().read() == 5 && socket.getInputStream().read() == 0;
        } catch (IOException e) {
            // A refused connection, a 2 s timeout or any other I/O failure counts as not accepted.
            return false;
        }
    }

    @Test
    public void theChosenUserSubscriptionIsTheOneConnected() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The configured subscription URL points at base + "/none", while the user's own
        // subscription below points at "/sub.yaml". The broadcast must name the user's one.
        ServiceTestSupport.configure(server, "subscription_url", base + "/none");
        Application app = RuntimeEnvironment.getApplication();
        // run() fetches the subscription and returns the stored entry whose id is then made
        // active.
        UserSubscription mine = new SubscriptionRefresher(null, app, "Mine", base + "/sub.yaml").run();
        new SubscriptionStore(app).setActiveSubscription(mine.id);
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        waitFor(StartedState.started);
        assertEquals(mine.id, lastStateBroadcast().getStringExtra("extra_active_subscription_id"));
        ServiceTestSupport.disconnect(controller);
        waitFor(StoppedState.STOPPED);
    }

    // Polls every 20 ms for up to 20 s, comparing with equals; on timeout the error names the
    // current state and the broadcast history.
    private void waitFor(ConnectionState2 expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (expected.equals(WhiteDnsVpnService.getPublishedState())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("state " + WhiteDnsVpnService.getPublishedState() + ", expected " + expected
                + "; broadcasts: " + describeBroadcasts());
    }

    // Broadcasts are scanned in the order sent, so the last state change wins; the result is null
    // if none was sent.
    private Intent lastStateBroadcast() {
        Intent last = null;
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (WhiteDnsVpnService.ACTION_STATE_CHANGED.equals(intent.getAction())) last = intent;
        }
        return last;
    }

    private String describeBroadcasts() {
        StringBuilder sb = new StringBuilder();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (WhiteDnsVpnService.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Each broadcast appears as "state(error) ", for example "Started(null) " when no
                // error extra is present.
                sb.append(intent.getStringExtra("extra_state")).append('(').append(intent.getStringExtra("extra_error")).append(") ");
            }
        }
        return sb.toString();
    }
}
