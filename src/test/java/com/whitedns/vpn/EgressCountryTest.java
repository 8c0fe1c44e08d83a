/*
 * Connects the service with its VPN builder and tun descriptor shadowed, and points the health
 * probe at the local server's /trace path. It then polls the STATE_CHANGED broadcasts for the flag
 * extra until the flag equals GERMANY or ten seconds pass. The server is started fresh before each
 * test and stopped after it.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;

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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.vpn.StartedState;
import app.vpn.StoppedState;

/** The flag published to the dashboard once connected is the country that the lookup (served here) answered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class EgressCountryTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = ServiceTestSupport.startServer();
        // The probe URL is built from the running server's port, so the server must be started
        // first. This keeps the lookup on this machine.
        ServiceTestSupport.configure(server, "health_probe_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/trace");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void publishedFlagIsTheLookedUpCountry() throws Exception {
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        try {
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            // The dashboard takes the flag from the STATE_CHANGED broadcast (AppBroadcastReceiver).
            String flag = "";
            long deadline = System.currentTimeMillis() + 10_000;
            // Each pass idles the main looper so queued broadcasts are delivered, then rescans
            // every broadcast sent so far. The last STATE_CHANGED intent wins, so an earlier one
            // with another flag, or none, is overwritten.
            while (!GERMANY.equals(flag) && System.currentTimeMillis() < deadline) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (WhiteDnsVpnService.ACTION_STATE_CHANGED.equals(intent.getAction())) flag = intent.getStringExtra("extra_connection_country_flag");
                }
                Thread.sleep(20);
            }
            assertEquals(GERMANY, flag);
        } finally {
            // Disconnecting in finally stops the service even when the assertion fails.
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }

    // The expected flag, written as UTF-16 surrogate escapes.
    private static final String GERMANY = "\uD83C\uDDE9\uD83C\uDDEA";
}
