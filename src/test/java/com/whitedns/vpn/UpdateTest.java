package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The update: a release served on 127.0.0.1 is offered, downloaded, verified and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Both the release's asset and the SHA256SUMS line use this name, so the checksum entry
     * matches the downloaded asset.
     */
    private static final String APK = "WhiteDNS-1.8.0.apk";
    /**
     * Its SHA-256 is the value the passing test lists in SHA256SUMS, and its length is the asset
     * size and the final download size.
     */
    private final byte[] apkBytes = "an update package".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;

    /** Serves the latest release [tag] whose SHA256SUMS names [sha256] for the APK. */
    private String serve(String tag, String sha256) throws Exception {
        // Port 0 gives a free port, read back on the next line before start so that every URL
        // embeds it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String download = base + "/owner/app/releases/download/" + tag + "/";
        // The fields follow GitHub's release JSON: tag_name, and assets with id, name,
        // browser_download_url and size.
        String release = "{\"tag_name\":\"" + tag + "\",\"assets\":["
                + "{\"id\":1,\"name\":\"" + APK + "\",\"browser_download_url\":\"" + download + APK + "\",\"size\":" + apkBytes.length + "},"
                + "{\"id\":2,\"name\":\"SHA256SUMS\",\"browser_download_url\":\"" + download + "SHA256SUMS\",\"size\":100}]}";
        respond("/owner/app/releases/latest", release.getBytes(StandardCharsets.UTF_8));
        // The line has the sha256sum layout: hash, two spaces, file name and a newline.
        respond("/owner/app/releases/download/" + tag + "/SHA256SUMS", (sha256 + "  " + APK + "\n").getBytes(StandardCharsets.UTF_8));
        respond("/owner/app/releases/download/" + tag + "/" + APK, apkBytes);
        server.start();
        return base + "/owner/app/releases/latest";
    }

    /**
     * HttpServer routes each request to the context with the longest matching path prefix, so the
     * release, checksum and APK paths do not shadow one another.
     */
    private void respond(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        // server is null when a test failed before serve() ran.
        if (server != null) server.stop(0);
    }

    /**
     * Gives up after 400 rounds. Each round idles the main looper, checks, sleeps 10 ms so other
     * threads can post work, then advances the looper clock 100 ms so delayed posts fire. That is
     * up to 40 s of looper time.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** Runs the main looper one task at a time until [condition] holds. */
    private static boolean stepUntil(BooleanSupplier condition) throws InterruptedException {
        // Unlike waitFor, this never advances the clock; it runs at most one task per round, so
        // the test can act between two tasks. When the looper is idle it sleeps 10 ms to let other
        // threads post.
        for (int i = 0; i < 2000; i++) {
            if (condition.getAsBoolean()) return true;
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    /** Starts the app with the release source at [source] and returns the update dialog. */
    private MainActivity start(String source) {
        Context context = RuntimeEnvironment.getApplication();
        // The app reads the release location from "white_dns_config" under this key.
        context.getSharedPreferences("white_dns_config", 0).edit().putString("latest_source", source).commit();
        // The installed app and the served APK: same package and signer, a higher version code.
        Signature signer = new Signature("release signer certificate".getBytes(StandardCharsets.UTF_8));
        // The installed package gets the same signer as the archive below, so a signature
        // comparison between the two matches.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[] {signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = context.getPackageName();
        archive.versionName = "1.8.0";
        archive.setLongVersionCode(2);
        archive.signatures = new Signature[] {signer};
        archive.applicationInfo = new ApplicationInfo(context.getApplicationInfo());
        // The shadow package manager answers archive queries by path, so the downloaded file must
        // land exactly here for its info to be found.
        File target = new File(context.getExternalFilesDir(null), "updates/update.apk");
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(target.getPath(), archive);
        // setup() runs create, start and resume, so the update check begins here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Plays the download manager: fetches the requested file and completes the download. */
    private void completeDownload(Context context) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is completed before the app's first look at it.
        assertTrue(stepUntil(() -> manager.getRequestCount() == 1));
        DownloadManager.Request request = null;
        // Tries ids -1 through 9 and keeps the first request the shadow returns, whatever id it
        // was given.
        for (long id = -1; request == null && id < 10; id++) request = manager.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // Fetches the URI the app requested, so the file on disk holds what the server actually
        // served.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Files.write(new File(shadow.getDestination().getPath()).toPath(), in.readAllBytes());
        }
        // Total and bytes so far both equal the APK length and the status is successful, which the
        // app sees at its next query.
        shadow.setTotalSize(apkBytes.length);
        shadow.setBytesSoFar(apkBytes.length);
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // b & 0xff makes the byte unsigned, and %02x pads to two lowercase digits, so -1 becomes
        // "ff" and 10 becomes "0a".
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private AlertDialog offeredDialog() throws InterruptedException {
        // Accepts whatever alert dialog Robolectric saw last.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerReleaseIsDownloadedVerifiedAndHandedToTheInstaller() throws Exception {
        MainActivity activity = start(serve("v1.8.0", sha256(apkBytes)));
        AlertDialog dialog = offeredDialog();
        // The expected text carries "1.8.0" while the served tag is "v1.8.0".
        assertEquals(activity.getString(R.string.update_offer, "1.8.0"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // While a load or fetch holds the repository's mutex, the refresh (ConfigRefresher) waits.
        assertTrue(app.data.ConfigRepository.mutex.tryLock(null));
        completeDownload(activity);
        // Each round sleeps 100 ms of real time and advances the looper 1 s, giving 20 s of looper
        // time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(!(activity.updateController.getValue().getState() instanceof app.vpn.UpdateState.DownloadReady));
        // Released with the same null owner it was taken with; the install intent is awaited only
        // after this.
        app.data.ConfigRepository.mutex.unlock(null);
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through this content authority, and the read-grant flag checked next
        // lets the installer open it.
        assertEquals("com.whitedns.vpn.updates", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void mismatchingChecksumIsRefused() throws Exception {
        // SHA256SUMS lists the hash of other bytes, so the downloaded file must fail verification.
        MainActivity activity = start(serve("v1.8.0", sha256("another package".getBytes(StandardCharsets.UTF_8))));
        offeredDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        completeDownload(activity);
        String refused = activity.getString(R.string.update_failed_reason, "Update checksum does not match SHA256SUMS");
        assertTrue(waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        // No activity was started, so nothing was handed to the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sameVersionSaysYouHaveTheLatest() throws Exception {
        // The served tag is v1.7.1, which the test's name treats as the installed version.
        MainActivity activity = start(serve("v1.7.1", sha256(apkBytes)));
        app.vpn.UpdateController controller = activity.updateController.getValue();
        // Waits until the check that began with the activity has ended before starting one by
        // hand.
        assertTrue(waitFor(() -> !controller.getChecking()));
        controller.checkForUpdates(true);
        String latest = activity.getString(R.string.update_you_have_latest);
        assertTrue(waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
        // Neither check opened an offer dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
