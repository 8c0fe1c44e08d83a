/*
 * Shared helpers for the Robolectric service tests. startServer serves a one-node subscription and
 * a trace endpoint on a loopback HTTP server. configure writes that server's addresses into the
 * "white_dns_config" preferences, and connect and disconnect drive WhiteDnsVpnService through
 * start commands. A caller starts and configures a server before connect, then polls with waitFor
 * or waitForLog; both drain the main looper between checks so that posted work runs. Each test
 * stops its own server.
 */
package com.whitedns.vpn;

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

import app.vpn.ConnectionState2;

/** A subscription served from this machine and the service connected to it, for the service tests. */
final class ServiceTestSupport {
    /**
     * The private constructor keeps this a holder of static helpers.
     */
    private ServiceTestSupport() {
    }

    /** An HTTP server on 127.0.0.1 that serves a one-node subscription at /sub.yaml. */
    static HttpServer startServer() throws Exception {
        // Sends Robolectric's Log output to standard output, so the app's log lines appear in the
        // test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // A null prepare result makes VpnService.prepare report that no consent is needed, so
        // connect can bring up a tunnel without an activity.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        int proxyPort;
        // Port 0 lets the system pick a free port. The socket closes at once, so the node points
        // at a port that this code leaves without a listener.
        try (ServerSocket unused = new ServerSocket(0)) {
            proxyPort = unused.getLocalPort();
        }
        String yaml = "proxies:\n"
                + "  - {name: node-1, type: socks5, server: 127.0.0.1, port: " + proxyPort + "}\n"
                + "proxy-groups:\n"
                + "  - {name: PROXY, type: select, proxies: [node-1]}\n"
                + "rules:\n"
                + "  - MATCH,PROXY\n";
        // Port 0 again picks a free port, which configure reads back through getAddress(); backlog
        // 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub.yaml", exchange -> {
            byte[] body = yaml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Answers with an ip and a loc line. configure points both the country lookup and the
        // health probe here.
        server.createContext("/trace", exchange -> {
            byte[] body = "ip=127.0.0.1\nloc=DE\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // No executor is set, so requests are handled on the server's default executor.
        server.start();
        return server;
    }

    /** Points the subscription, the country lookup and the health probe at [server], plus one more setting. */
    static void configure(HttpServer server, String key, String value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // commit() writes synchronously, so the values are in place before the service is created.
        // Later puts in one editor win for the same key: SettingsActionsTest passes
        // "subscription_url" to move the subscription to /obf.yaml, while the lookup and the probe
        // stay on /trace. Other callers pass "unused" and "", which writes a key nothing here
        // reads.
        app.getSharedPreferences("white_dns_config", 0).edit()
                .putString("subscription_url", base + "/sub.yaml")
                .putString("country_lookup_url", base + "/trace")
                .putString("health_probe_url", base + "/trace")
                .putString(key, value)
                .commit();
    }

    static ServiceController<WhiteDnsVpnService> connect() {
        // create() runs onCreate, and startCommand then delivers the connect intent with start id
        // 1.
        ServiceController<WhiteDnsVpnService> controller = Robolectric.buildService(WhiteDnsVpnService.class,
                new Intent(WhiteDnsVpnService.ACTION_CONNECT).putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true)).create();
        controller.startCommand(0, 1);
        return controller;
    }

    static void disconnect(ServiceController<WhiteDnsVpnService> controller) {
        // withIntent replaces the intent that the next startCommand delivers, so the same
        // controller receives the disconnect.
        controller.withIntent(new Intent(WhiteDnsVpnService.ACTION_DISCONNECT).putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true));
        controller.startCommand(0, 2);
    }

    /**
     * Polls the service's published state every 20 ms, idling the main looper first so that posted
     * state changes are applied, until it equals expected or timeoutMs runs out.
     */
    static void waitFor(ConnectionState2 expected, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (expected.equals(WhiteDnsVpnService.getPublishedState())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("state " + WhiteDnsVpnService.getPublishedState() + ", expected " + expected);
    }

    /** Waits until [text] has appeared [count] times in the debug log. */
    static void waitForLog(String text, int count, long timeoutMs) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Splitting on the quoted text with limit -1 keeps trailing empty pieces, so the
            // number of pieces minus one counts the occurrences. For example, "a X b X" gives ["a
            // ", " b ", ""], so 3 − 1 = 2.
            if (log().split(java.util.regex.Pattern.quote(text), -1).length - 1 >= count) return;
            Thread.sleep(20);
        }
        throw new AssertionError(text + " not logged " + count + " times");
    }

    /** The app's debug log. */
    static String log() throws Exception {
        // A log file that does not exist yet reads as empty, which counts as zero occurrences.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "whitedns-debug.log");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
