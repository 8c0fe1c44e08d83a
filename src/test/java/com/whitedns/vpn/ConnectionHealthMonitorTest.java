package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import app.vpn.ErrorState;
import app.vpn.StartedState;
import app.vpn.StoppedState;

/**
 * While connected the health probe (served from this machine) answers 500 twice: the monitor
 * recovers the connection, and the notification says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class,
        ConnectionHealthMonitorTest.RecordingNotifications.class})
public class ConnectionHealthMonitorTest {

    /** Keeps the text of every notification posted, not only the latest one. */
    @Implements(NotificationManager.class)
    public static class RecordingNotifications extends ShadowNotificationManager {
        /**
         * Static, so it outlives a test and is cleared in setUp. Synchronized, because the polling
         * loop reads it while notifications are added.
         */
        static final List<String> texts = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // A notification without text is recorded as "null" rather than failing.
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // Keeps the base shadow's own record of the notification.
            super.notify(tag, id, notification);
        }
    }

    private HttpServer server;
    // Counted on the HTTP server's thread and read on the test thread, so both sides lock on this.
    private int probes;

    @Before
    public void setUp() throws Exception {
        RecordingNotifications.texts.clear();
        server = ServiceTestSupport.startServer();
        server.createContext("/probe", exchange -> {
            synchronized (this) {
                probes++;
            }
            // Every probe fails, and -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        ServiceTestSupport.configure(server, "health_probe_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/probe");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void twoFailedProbesRecoverTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the recovery forgets: delay records of subscriptions not in use, and clean-IP results.
        app.getSharedPreferences("white_dns_delay_cache", 0).edit()
                .putString("delay:other:fp1", "{\"delayMs\":80,\"status\":\"Success\",\"testedAt\":1}").commit();
        app.getSharedPreferences("white_dns_clean_ip", 0).edit().putString("clean_ip_results:port:443", "[]").commit();
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        try {
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            long deadline = System.currentTimeMillis() + 30_000;
            // The service posts work to the main looper, which only runs while the test idles it.
            while (!RecordingNotifications.texts.contains("Connection lost, reconnecting") && System.currentTimeMillis() < deadline) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(RecordingNotifications.texts.toString(), RecordingNotifications.texts.contains("Connection lost, reconnecting"));
            synchronized (this) {
                // The log below names two consecutive failures as the recovery trigger, so at
                // least two probes were answered.
                assertTrue("probes " + probes, probes >= 2);
            }
            // The recovery reconnects: a second session starts.
            ServiceTestSupport.waitForLog("connect.started", 2, 20_000);
            // The second session must reach Started before the cleanup is checked.
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            assertTrue(ServiceTestSupport.log().contains("connect.start reason=reconnect:healthRecovery"));
            assertTrue(ServiceTestSupport.log().contains("mihomo.postConnect.recovery.start reason=consecutiveHealthFailures failures=2"));
            // The background delay probe resolved the server in use, so the recovery forgets it too.
            assertTrue(ServiceTestSupport.log().contains("mihomo.postConnect.recovery.profile.forgotten"));
            assertTrue(ServiceTestSupport.log().contains("mihomo.postConnect.recovery.cleanup subscription=whitedns delayRecordsRemoved=1"));
            // Both entries seeded above are gone: the delay record of the other subscription and
            // the clean-IP result.
            assertTrue(app.getSharedPreferences("white_dns_delay_cache", 0).getAll().isEmpty());
            assertTrue(app.getSharedPreferences("white_dns_clean_ip", 0).getAll().isEmpty());
        } finally {
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }

    /**
     * The recovery's start fails once with an I/O error (the subscription, no longer cached,
     * answers 500): merged with the health failure that asked for it, the start is tried again and
     * the connection comes back.
     */
    @Test
    public void recoveryRetriesAnIoFailureMergedWithTheHealthFailure() throws Exception {
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        try {
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            // An array, so the lambda can change the count. It is locked because requests arrive
            // on the server's thread.
            int[] requests = {0};
            serveSubscriptionAfterRecovery(exchange -> {
                synchronized (requests) {
                    // Only the first fetch gets 500; later fetches fall through and are served the
                    // subscription.
                    if (requests[0]++ == 0) {
                        exchange.sendResponseHeaders(500, -1);
                        exchange.close();
                        return false;
                    }
                }
                return true;
            });
            ServiceTestSupport.waitForLog("connect.retry reason=reconnect:healthRecovery", 1, 30_000);
            ServiceTestSupport.waitForLog("connect.started", 2, 20_000);
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            assertTrue(ServiceTestSupport.log().contains("Subscription answered HTTP 500"));
        } finally {
            ServiceTestSupport.disconnect(controller);
            ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        }
    }

    /**
     * The recovery's start fails with a fatal error (the core's setup fails: its port is taken):
     * it is not tried again, and the session ends in the Error state.
     */
    @Test
    public void recoveryDoesNotRetryAFatalError() throws Exception {
        ServiceController<WhiteDnsVpnService> controller = ServiceTestSupport.connect();
        ServerSocket[] taken = {null};
        try {
            ServiceTestSupport.waitFor(StartedState.started, 20_000);
            serveSubscriptionAfterRecovery(exchange -> {
                synchronized (taken) {
                    // The old core has stopped by now; its port is held until the test ends.
                    if (taken[0] == null) taken[0] = new ServerSocket(app.vpn.ConfigBuilder.MIXED_PORT, 50, java.net.InetAddress.getByName("127.0.0.1"));
                }
                return true;
            });
            long deadline = System.currentTimeMillis() + 40_000;
            while (!(WhiteDnsVpnService.getPublishedState() instanceof ErrorState) && System.currentTimeMillis() < deadline) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(String.valueOf(WhiteDnsVpnService.getPublishedState()), WhiteDnsVpnService.getPublishedState() instanceof ErrorState);
            String log = ServiceTestSupport.log();
            assertTrue(log.contains("Mihomo core setup failed"));
            // split with -1 keeps trailing empty pieces, so pieces minus one is the number of
            // occurrences: "x R y R" gives 3 pieces and 2 occurrences. Exactly one recovery start
            // is expected.
            assertEquals(1, log.split("connect.start reason=reconnect:healthRecovery", -1).length - 1);
            assertTrue(!log.contains("connect.retry"));
        } finally {
            synchronized (taken) {
                // Freed here, so later tests can bind the port again.
                if (taken[0] != null) taken[0].close();
            }
            ServiceTestSupport.disconnect(controller);
        }
    }

    /** Every minute, a running monitor with failures gets its probe timeout raised to 120 s; a stopped one keeps it. */
    @Test
    public void keepAliveRaisesAFailingMonitorsProbeTimeout() {
        app.vpn.ProxyMonitor failing = new app.vpn.ProxyMonitor();
        app.vpn.ProxyMonitor stopped = new app.vpn.ProxyMonitor();
        failing.setFailures(1);
        stopped.setFailures(1);
        stopped.setStopped(true);
        // On the main dispatcher the job's minute passes on Robolectric's clock.
        kotlinx.coroutines.CoroutineScope main = kotlinx.coroutines.CoroutineScopeKt.MainScope();
        for (app.vpn.ProxyMonitor monitor : new app.vpn.ProxyMonitor[] {failing, stopped}) {
            kotlinx.coroutines.BuildersKt.launch(main, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, continuation) -> new app.vpn.ProxyKeepAliveJob(monitor).invoke(continuation));
        }
        // At 59 s the minute has not passed, and the timeout still reads 5 s.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
        assertEquals(5_000L, (long) failing.getTimeoutSignal().getValue());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After 61 s the failing monitor's timeout reads 120 000 ms.
        assertEquals(120_000L, (long) failing.getTimeoutSignal().getValue());
        assertEquals(5_000L, (long) stopped.getTimeoutSignal().getValue());
        // Cancelling the scope stops both jobs after the test.
        kotlinx.coroutines.CoroutineScopeKt.cancel(main, null);
    }

    interface SubscriptionAnswer {
        /** False when the exchange has been answered already. */
        boolean before(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException;
    }

    /** Drops the cached subscription, so the recovery fetches it again, and serves it after [answer]. */
    private void serveSubscriptionAfterRecovery(SubscriptionAnswer answer) {
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "subscription-whitedns.yaml");
        byte[] yaml;
        try {
            yaml = Files.readAllBytes(cached.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The delete must succeed, or the recovery would read the cached copy and never reach the
        // handler.
        assertTrue(cached.delete());
        // The old handler is removed first; createContext throws for a path that already has one.
        server.removeContext("/sub.yaml");
        server.createContext("/sub.yaml", exchange -> {
            // When answer returns false, the exchange is already answered and no body is sent.
            if (!answer.before(exchange)) return;
            exchange.sendResponseHeaders(200, yaml.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(yaml);
            }
        });
    }
}
