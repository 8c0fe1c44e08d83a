package com.whitedns.vpn;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.vpn.ServerTestActions;
import app.vpn.StartedState;
import app.vpn.StoppedState;

/**
 * The server test page while connected: a delay test over two servers on this machine fills
 * both rows; a paused run is stopped; a row's speed test reports a rate from a local download, and
 * one on a throttled download is cancelled at once. While disconnected a test starts a core of its
 * own, which it stops again even when the test is stopped while that core sets up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class ServerTestPageTest {
    private ServiceController<WhiteDnsVpnService> service;
    // Start ids begin at 2 because connect used 1. Every forwarded intent takes the next one.
    private int startId = 2;

    @Test
    public void delaysFillRowsStopCancelsAndSpeedTestReportsRate() throws Exception {
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        ServerSocket one = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ServerSocket two = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String yaml = "proxies:\n"
                + "  - {name: node-1, type: socks5, server: 127.0.0.1, port: " + one.getLocalPort() + "}\n"
                + "  - {name: node-2, type: socks5, server: 127.0.0.1, port: " + two.getLocalPort() + "}\n"
                + "proxy-groups:\n"
                + "  - {name: PROXY, type: select, proxies: [node-1, node-2]}\n"
                + "rules:\n"
                + "  - MATCH,PROXY\n";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub.yaml", exchange -> reply(exchange, yaml.getBytes(StandardCharsets.UTF_8)));
        // Answers with as many zero bytes as the query's "bytes=" value. For example,
        // ?bytes=1000000 returns 1,000,000 bytes. The query must start with "bytes=".
        server.createContext("/down", exchange -> reply(exchange, new byte[Integer.parseInt(exchange.getRequestURI().getQuery().substring("bytes=".length()))]));
        // The health probe (configure points it at /trace) answers, so no recovery reconnects the core mid-test.
        server.createContext("/trace", exchange -> reply(exchange, "ip=127.0.0.1\nloc=DE\n".getBytes(StandardCharsets.UTF_8)));
        // A throttled download: 1 kB every 100 ms, for at most 30 s.
        AtomicBoolean slowStarted = new AtomicBoolean();
        // Sets the flag on the first request, so the cancel below is sent only once a download is
        // under way.
        server.createContext("/slow", exchange -> {
            slowStarted.set(true);
            // Declares 1,000,000 bytes but writes 300 × 1000 = 300,000 over about 30 s. A client
            // never gets the full body, and it has to be cancelled.
            exchange.sendResponseHeaders(200, 1_000_000);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 300; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
        });
        // By default the server runs handlers on its single dispatcher thread. A pool keeps the
        // throttled download from holding up /trace and /down.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        ServiceTestSupport.configure(server, "unused", "");
        Application app = RuntimeEnvironment.getApplication();
        // The app fills %d with the number of bytes it wants to download.
        app.getSharedPreferences("white_dns_connection_test", 0).edit()
                .putString("speed_test_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/down?bytes=%d").commit();
        service = ServiceTestSupport.connect();
        ServiceTestSupport.waitFor(StartedState.started, 20_000);

        // The runtime state the screen starts from (the service's mirror of its state).
        app.getSharedPreferences("white_dns_runtime_state", 0).edit()
                .putString("state", "Started").putInt("state_schema", 1).putString("active_subscription_id", "whitedns").commit();
        // Built after the runtime state is written, so the screen starts in the connected state.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ServerPickerTest.find(root, activity.getString(R.string.server_test_title), true).performClick();
        // The rows appear once the page has loaded the subscription's servers.
        waitUntil(() -> row(root, "node-1") != null && row(root, "node-2") != null, "rows");

        tap(root, activity.getString(R.string.server_test_start));
        waitUntil(() -> cell(root, "node-1").endsWith(" ms") && cell(root, "node-2").endsWith(" ms"), "delays");

        // A second run waits for the core while another test holds it; paused, then stopped, it ends canceled.
        assertTrue(service.get().getConnectionTestMutex().tryLock(null));
        tap(root, activity.getString(R.string.server_test_start));
        tap(root, activity.getString(R.string.server_test_pause));
        tap(root, activity.getString(R.string.server_test_stop));
        waitUntil(() -> ServerPickerTest.find(root, activity.getString(R.string.server_test_canceled), true) != null, "canceled");

        // Releasing the mutex lets the next delay run take the core.
        service.get().getConnectionTestMutex().unlock(null);
        waitUntil(() -> cell(root, "node-1").endsWith(" ms"), "delays again");
        ((ViewGroup) row(root, "node-1")).getChildAt(2).performClick();
        forward();
        waitUntil(() -> cell(root, "node-1").endsWith("Mbit/s"), "speed");

        // Cancel stops a running speed test at once, not when its throttled download would end.
        app.getSharedPreferences("white_dns_connection_test", 0).edit()
                .putString("speed_test_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/slow?bytes=%d").commit();
        ((ViewGroup) row(root, "node-1")).getChildAt(2).performClick();
        forward();
        waitUntil(slowStarted::get, "throttled download");
        long canceledAt = System.currentTimeMillis();
        ((ViewGroup) row(root, "node-1")).getChildAt(2).performClick();
        forward();
        // Cancelling restores the button's label.
        waitUntil(() -> activity.getString(R.string.server_test_speed).contentEquals(((TextView) ((ViewGroup) row(root, "node-1")).getChildAt(2)).getText()), "cancel");
        // 5 s is far below the 30 s the throttled download would take, so only a prompt cancel
        // passes.
        assertTrue(System.currentTimeMillis() - canceledAt < 5_000);

        ServiceTestSupport.disconnect(service);
        ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        server.stop(0);
        one.close();
        two.close();
    }

    @Test
    public void delayTestStoppedWhileItsCoreSetsUpStopsTheCore() throws Exception {
        HttpServer server = ServiceTestSupport.startServer();
        ServiceTestSupport.configure(server, "unused", "");
        // Created without connecting, so the delay test has to start a core of its own.
        service = Robolectric.buildService(WhiteDnsVpnService.class).create();
        // The core's setup waits for the lifecycle monitor, held here until the test is stopped.
        synchronized (WhiteDnsVpnService.DIAGNOSTICS) {
            service.withIntent(new Intent(ServerTestActions.TEST_CONNECTION_DELAYS).putExtra("extra_delay_test_id", "t1")
                    .putExtra("extra_subscription_id", "whitedns")).startCommand(0, startId++);
            // A thread blocked in startVpn is waiting on the monitor held here. The cancel then
            // lands while the core is still being set up.
            waitUntil(() -> blockedIn("startVpn"), "core setup");
            // Sent while the monitor is still held. Setup resumes only after this block exits,
            // with the cancel already pending.
            service.withIntent(new Intent(ServerTestActions.CANCEL_CONNECTION_DELAY_TEST).putExtra("extra_delay_test_id", "t1")).startCommand(0, startId++);
        }
        // The cleanup line shows the core set up for the test was stopped after its setup went on.
        ServiceTestSupport.waitForLog("mihomo.cleanup.completed", 1, 20_000);
        server.stop(0);
    }

    // True if any thread is BLOCKED with a frame of this method name. Only the name is compared,
    // so a same-named method in any class also matches.
    private static boolean blockedIn(String method) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getState() == Thread.State.BLOCKED
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getMethodName().equals(method))) return true;
        }
        return false;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Taps the view showing [text], then hands the test intents the app sent to the service. */
    private void tap(View root, String text) {
        ServerPickerTest.find(root, text, true).performClick();
        forward();
    }

    private void forward() {
        Intent sent;
        while ((sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Drains the whole queue. Only server test actions reach the service, and every other
            // intent is dropped.
            if (ServerTestActions.ACTIONS.contains(sent.getAction())) service.withIntent(sent).startCommand(0, startId++);
        }
    }

    private static View row(View root, String name) {
        View label = ServerPickerTest.find(root, name + "  ·  ", false);
        // The label sits directly in the row, so its parent is the row.
        return label == null ? null : (View) label.getParent();
    }

    private static String cell(View root, String name) {
        View row = row(root, name);
        // Empty when the row is missing, so the callers' endsWith checks fail rather than throw.
        return row == null ? "" : ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier done, String what) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            // The page redraws its rows at most every 500 ms: the looper's clock moves on as well.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // The debug log is attached so a timeout shows how far the service got.
        throw new AssertionError("no " + what + "; log: " + ServiceTestSupport.log());
    }
}
