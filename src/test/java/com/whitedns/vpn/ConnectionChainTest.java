package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.vpn.ChainSlotMode;
import app.vpn.ConnectionChainSettings;
import app.vpn.ConnectionProfile;
import app.vpn.SettingsStore;

/** The connection chain (J10): enabling it and pinning a server in a slot is saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChainTest {

    @Test
    public void slotPickedFromItsRowIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionProfile exit = new ConnectionProfile("exit-node", "trojan", "127.0.0.1", 1003, "tcp", "127.0.0.1", "", null, 0x40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.connectionEntries = Arrays.asList(exit);
        View root = activity.getWindow().getDecorView();
        ServerPickerTest.find(root, activity.getString(R.string.servers_title), true).performClick();
        ShadowLooper.idleMainLooper();
        MaterialSwitch toggle = (MaterialSwitch) ServerPickerTest.find(root, activity.getString(R.string.chain_title), true);
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        ServerPickerTest.find(root, activity.getString(R.string.chain_after) + ": ", false).performClick();
        ShadowLooper.idleMainLooper();
        ServerPickerTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "exit-node  ·  ", false).performClick();
        ShadowLooper.idleMainLooper();

        ConnectionChainSettings saved = new SettingsStore(context, 0).getSettings();
        assertTrue(saved.enabled);
        assertEquals(ChainSlotMode.Fixed, saved.after.mode);
        assertEquals(exit.fingerprint, saved.after.profileRef.fingerprint);
        assertTrue(saved.hasChain());
        assertTrue(ServerPickerTest.find(root, activity.getString(R.string.chain_after) + ": exit-node", true) != null);
    }
}
