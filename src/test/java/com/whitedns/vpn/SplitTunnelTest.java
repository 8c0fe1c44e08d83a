/*
 * Installs a fake app, then walks the split-tunnel section. Only-selected-apps mode with nothing
 * ticked is refused without writing the mode. With the app ticked, the mode "include" and the
 * package set are saved to "white_dns_split_tunnel". A service then builds its split-tunnel plan
 * from the installed apps, and the plan allows only that package. find here returns null when no
 * view matches, rather than throwing.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashSet;

import app.vpn.SplitTunnelRuntimePlan;

/** The split-tunnel section keeps the chosen mode and apps, and the next tunnel uses them. */
@RunWith(RobolectricTestRunner.class)
public class SplitTunnelTest {

    @Test
    public void chosenAppsAreKeptAndReachTheTunnel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.browser";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Browser";
        // Registering the package with the shadow package manager makes it visible both to the
        // section's app list and to the service's app loading.
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(activity.settingsList, activity.getString(R.string.split_tunnel_title)).performClick();
        LinearLayout section = (LinearLayout) activity.openSection;
        // Waits up to 250 × 20 ms for a RadioGroup to become the section's first child. The loop
        // ends silently if one never appears, and the lookups below then fail.
        for (int i = 0; i < 250 && !(section.getChildCount() > 0 && section.getChildAt(0) instanceof RadioGroup); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RadioButton include = section.findViewWithTag("include");
        include.performClick();
        View save = find(section, activity.getString(R.string.split_tunnel_save));
        SharedPreferences prefs = app.getSharedPreferences("white_dns_split_tunnel", 0);

        // Only-selected-apps with no app chosen is refused with its message.
        save.performClick();
        // The refused save leaves no "mode" key at all.
        assertFalse(prefs.contains("mode"));
        assertNotNull(find(section, activity.getString(R.string.split_tunnel_none_selected)));

        // Each app row is tagged with its package name, and its first child is the checkbox.
        CheckBox box = (CheckBox) ((ViewGroup) section.findViewWithTag("org.example.browser")).getChildAt(0);
        box.performClick();
        save.performClick();
        assertEquals("include", prefs.getString("mode", null));
        assertEquals(new HashSet<>(Collections.singletonList("org.example.browser")), prefs.getStringSet("packages", null));

        WhiteDnsVpnService service = Robolectric.setupService(WhiteDnsVpnService.class);
        // Runs the installed-app loading step directly, and its list is the input that
        // applySplitTunnel builds the plan from.
        java.util.List<?> installed = (java.util.List<?>) new app.vpn.LoadInstalledAppsCoroutine(service, null).invoke(null, null);
        // runBlocking calls the lambda as a suspend block and hands its continuation on to
        // applySplitTunnel. VpnService.Builder is an inner class, so Java needs service.new to
        // create it.
        SplitTunnelRuntimePlan plan = (SplitTunnelRuntimePlan) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> service.applySplitTunnel(service.new Builder(), installed, continuation));
        assertEquals(Collections.singletonList("org.example.browser"), plan.allowedPackages);
    }

    /**
     * Depth-first: returns the first TextView whose text equals text, or null if none is found.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
