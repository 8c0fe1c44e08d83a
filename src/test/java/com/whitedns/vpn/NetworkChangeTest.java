package com.whitedns.vpn;

import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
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
import java.net.InetAddress;

import app.vpn.StartedState;
import app.vpn.StoppedState;

/** While connected, a change of the network's DNS servers is applied to the tunnel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class NetworkChangeTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = ServiceTestSupport.startServer();
        // The health probe goes to this server's /trace path, so probing during connect stays on
        // the loopback.
        ServiceTestSupport.configure(server, "health_probe_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/trace");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Test
    public void networkChangeReappliesDns() throws Exception {
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        try {
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            Network network = cm.getActiveNetwork();
            LinkProperties link = new LinkProperties();
            link.addDnsServer(InetAddress.getByName("9.9.9.9"));
            Shadows.shadowOf(cm).setLinkProperties(network, link);
            // If no callback were registered, the loop below would do nothing and the log checks
            // would be testing nothing.
            assertTrue(!Shadows.shadowOf(cm).getNetworkCallbacks().isEmpty());
            for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
                callback.onLinkPropertiesChanged(network, link);
            }
            // Running the main looper lets any work the callbacks posted there finish before the
            // log is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String log = ServiceTestSupport.log();
            assertTrue(log, log.contains("network.default.changed"));
            // The log must list exactly the new server, followed by retry=false, as one substring.
            assertTrue(log, log.contains("servers=9.9.9.9 retry=false"));
        } finally {
            // Disconnecting in finally means a failed assertion still stops the service and core
            // before the next test.
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }
}
