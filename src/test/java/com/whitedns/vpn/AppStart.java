package com.whitedns.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): writes the string preferences of -Dsettings
 * ("prefs:key=value;...") and puts the text of -Dclipboard on the clipboard, launches the app
 * through its manifest's launcher intent, taps the views named in -Dtaps (texts, comma-separated;
 * an open dialog or popup menu first; a disabled view takes no tap), prints the texts the screen
 * shows and saves the screen as target/screen.png. It plays the host: the VPN
 * permission is granted, the VPN device is a pipe and the services the app starts run
 * (see {@link Host}); after each tap it waits up to -DwaitMs for them to settle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        for (String setting : System.getProperty("settings", "").split(";")) {
            if (setting.isBlank()) continue;
            // The limit of 3 keeps any later ':' or '=' in the value, so "prefs:url=a=b" stores
            // key "url" with value "a=b". A setting with fewer than two separators throws here.
            String[] parts = setting.trim().split("[:=]", 3);
            // commit() writes before it returns, so the activity launched below already reads
            // these values.
            RuntimeEnvironment.getApplication().getSharedPreferences(parts[0], 0).edit().putString(parts[1], parts[2]).commit();
        }
        String clipboard = System.getProperty("clipboard");
        if (clipboard != null) {
            RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                    .setPrimaryClip(ClipData.newPlainText("clipboard", clipboard));
        }
        // A null prepare result means the VPN permission counts as granted, so a connect does not
        // open the system consent screen.
        ShadowVpnService.setPrepareResult(null);
        // This is null when the manifest has no launcher activity, and the next line then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view can be clicked and drawn.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // Runs the work the activity posted while starting, before the first tap looks for views.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isBlank()) continue;
            // tap() returns "" on success, or ": disabled" / ": not found", which is appended to
            // the printed line.
            System.out.println("tap " + tap + tap(root, tap.trim()));
            settle(Long.getLong("waitMs", 500));
        }
        System.out.println("--- screen texts ---");
        print(root);
        // The decor view is measured and laid out at a fixed 1080x2280 before drawing, so the
        // bitmap always has that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or the stream below throws FileNotFoundException.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved: " + out.getAbsolutePath());
    }

    /**
     * Taps the item of the open popup menu, else the view of the open dialog, else the activity's
     * view that shows the text, unless it is disabled; returns what to print after the tap.
     */
    private static String tap(View root, String text) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The latest popup menu is kept after it is dismissed, so it only counts while it is
        // showing. If the text is not among its items, the lookup falls through to the dialog and
        // then the activity.
        if (popup != null && shadowOf(popup).isShowing()) {
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (text.contentEquals(item.getTitle())) {
                    if (!item.isEnabled()) return ": disabled";
                    popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                    return "";
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Views of the activity behind an open dialog can still be tapped when the dialog has no
        // match.
        View target = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (target == null) target = find(root, text);
        if (target == null) return ": not found";
        if (!target.isEnabled()) return ": disabled";
        target.performClick();
        return "";
    }

    /**
     * Runs the main looper and the started services until for a second no service was started and
     * the stored state is neither Starting, Stopping nor Started without its country flag yet, or
     * until waitMs passed.
     */
    private static void settle(long waitMs) throws Exception {
        SharedPreferences runtime = RuntimeEnvironment.getApplication().getSharedPreferences("white_dns_runtime_state", 0);
        long deadline = System.currentTimeMillis() + waitMs;
        long steadySince = System.currentTimeMillis();
        // The loop ends after a full steady second or at the deadline. With the default waitMs of
        // 500, the deadline always comes first.
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - steadySince < 1000) {
            ShadowLooper.idleMainLooper();
            String state = runtime.getString("state", "Stopped");
            // Host.runStartedServices() is tested first, so it runs on every pass. Because &&
            // binds tighter than ||, the flag check applies only to Started.
            if (Host.runStartedServices() || state.equals("Starting") || state.equals("Stopping")
                    || state.equals("Started") && runtime.getString("connection_country_flag", "").isEmpty()) {
                steadySince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        // Handles main-thread work posted during the last service pass.
        ShadowLooper.idleMainLooper();
    }

    // Depth-first search that returns the first view, in child order, whose text or content
    // description equals the text. Hidden views are matched too.
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
