/*
 * Checks that turning LAN sharing on in the activity's preference store produces a password lock
 * with a 24-character password, and that a host address comes back joined to port 2080. It then
 * builds a runtime config from a subscription that says allow-lan false and reads the written YAML
 * to confirm that the listener is opened and the username:password pair appears in single quotes.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.vpn.ConfigBuilder;
import app.vpn.LanSharingSettings;
import app.vpn.MainActionHandler;
import app.vpn.MihomoRuntimePaths;

/** LAN sharing with a password is kept and opens the core's listener to the network with that password. */
@RunWith(RobolectricTestRunner.class)
public class LanSharingTest {

    @Test
    public void sharingReachesTheRuntimeConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.lanSharingPreferenceStore.prefs.edit().putBoolean("enabled", true).commit();
        LanSharingSettings lan = activity.lanSharingPreferenceStore.getPasswordLock();
        assertTrue(lan.enabled);
        assertEquals(24, lan.password.length());
        assertEquals("192.168.1.7:2080", new MainActionHandler(activity, 0).invoke("192.168.1.7"));

        // The source text sets allow-lan to false. The assertions below show that buildRuntime
        // replaces that value with true rather than adding a second key.
        MihomoRuntimePaths paths = new ConfigBuilder(activity).buildRuntime("allow-lan: false\nproxies: []\n", "token", Collections.emptyMap());
        String yaml = new String(Files.readAllBytes(paths.runtimeConfigYaml.toPath()), StandardCharsets.UTF_8);
        assertTrue(yaml, yaml.contains("allow-lan: true\n"));
        assertTrue(yaml, yaml.contains("'" + lan.username + ":" + lan.password + "'"));
        assertTrue(yaml, !yaml.contains("allow-lan: false"));
    }
}
