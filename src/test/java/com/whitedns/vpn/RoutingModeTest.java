/*
 * Checks that the routing mode starts as Subscription, that a click on Global's ordinal through
 * OptionSelectionListener saves Global, and that a runtime config built from a subscription saying
 * mode: rule is written with mode: global instead.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.vpn.ConfigBuilder;
import app.vpn.MihomoRuntimePaths;
import app.vpn.OptionSelectionListener;
import app.vpn.RoutingMode;

/** The routing mode picked in its dialog is kept and becomes the runtime config's mode. */
@RunWith(RobolectricTestRunner.class)
public class RoutingModeTest {

    @Test
    public void pickedModeIsKeptAndReachesTheRuntimeConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoutingMode current = activity.routingModePreferenceStore.getSourceMode();
        assertEquals(RoutingMode.Subscription, current);
        // A dialog that is created but never shown supplies the DialogInterface that onClick
        // expects.
        DialogInterface dialog = new android.app.AlertDialog.Builder(activity).create();
        // The clicked index is Global's ordinal, so the listener treats list positions in the
        // order of RoutingMode.values().
        new OptionSelectionListener(RoutingMode.values(), current, activity, 1).onClick(dialog, RoutingMode.Global.ordinal());
        assertEquals(RoutingMode.Global, activity.routingModePreferenceStore.getSourceMode());

        // The source says mode: rule. The assertions below show that the saved mode replaces that
        // line rather than adding a second one.
        MihomoRuntimePaths paths = new ConfigBuilder(activity).buildRuntime("mode: rule\nproxies: []\n", "token", Collections.emptyMap());
        String yaml = new String(Files.readAllBytes(paths.runtimeConfigYaml.toPath()), StandardCharsets.UTF_8);
        assertTrue(yaml, yaml.contains("mode: global\n"));
        assertTrue(yaml, !yaml.contains("mode: rule"));
    }
}
