/*
 * Checks that switching on the TLS integrity checkbox makes a connect fail when its probe URL is
 * answered by a local HTTPS server with a self-signed certificate. The test makes the certificate
 * with the running JDK's keytool and points the "probe_urls" preference at that server. It then
 * starts and configures the subscription server through ServiceTestSupport and connects the
 * service. Finally it polls the service's static published state until it is an ErrorState,
 * pumping the main looper meanwhile. The finally block stops the service and both servers whether
 * the assertion passes or not.
 */
package com.whitedns.vpn

import app.vpn.ErrorState
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** With the TLS integrity check on, a probe answered with an untrusted certificate stops the connect. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Host.ShadowVpnBuilder::class, Host.ShadowTunDescriptor::class])
class TlsIntegrityTest {

    @Test
    fun untrustedCertificateStopsTheConnect() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.tlsIntegrityCheckbox.performClick()
        // Confirms that the click itself stored true under "enabled"; the default false makes the
        // check fail if nothing was written.
        assertTrue(activity.tlsIntegrityPreferenceStore.prefs.getBoolean("enabled", false))

        // An HTTPS probe server on this machine with a self-signed (untrusted) certificate.
        val store = File.createTempFile("probe", ".p12").apply { delete() }
        // Uses keytool from the JDK running the test, so it does not depend on the PATH.
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(keytool, "-genkeypair", "-alias", "probe", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor()
        // waitFor() above lets keytool finish writing the PKCS12 file before it is loaded, with
        // the same store password it was written with.
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        // Only key managers are passed, because the server presents a certificate; the null trust
        // managers and random source fall back to the JSSE defaults.
        ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers, null, null)
        // Port 0 lets the OS pick a free port, which is read back through probe.address.port when
        // the URL is built.
        val probe = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        probe.httpsConfigurator = HttpsConfigurator(ssl)
        // Every path gets an empty 204 reply; the -1 length tells HttpServer that no body follows.
        probe.createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
        probe.start()
        // commit() writes synchronously, so the probe URL is stored before the connect below
        // starts.
        activity.getSharedPreferences("white_dns_tls_integrity", 0).edit().putString("probe_urls", "https://127.0.0.1:${probe.address.port}/").commit()

        val server = ServiceTestSupport.startServer()
        ServiceTestSupport.configure(server, "unused", "")
        val service = ServiceTestSupport.connect()
        try {
            val deadline = System.currentTimeMillis() + 20_000
            // Polls for at most 20 seconds, idling the main looper so that work posted there can
            // run between checks.
            while (WhiteDnsVpnService.publishedState !is ErrorState && System.currentTimeMillis() < deadline) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            // If the deadline passes with another state, the cast throws and the test fails before
            // the message is compared.
            assertEquals("TLS certificate validation failed", (WhiteDnsVpnService.publishedState as ErrorState).message)
        } finally {
            ServiceTestSupport.disconnect(service)
            server.stop(0)
            probe.stop(0)
        }
    }
}
