/*
 * Drives the DNS privacy settings on the activity. A SelectionListener click picks DoT, and the
 * endpoint field is submitted with the Done action twice, first with an invalid value and then
 * with a valid one. A runtime config is built afterwards and read back from disk to find the saved
 * endpoint.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import app.vpn.ConfigBuilder;
import app.vpn.DnsMode;
import app.vpn.MihomoRuntimePaths;
import app.vpn.SelectionListener;

/** DNS over TLS with its endpoint is kept, an invalid endpoint is refused, and the runtime config uses the server. */
@RunWith(RobolectricTestRunner.class)
public class DnsModeTest {

    @Test
    public void dotEndpointIsKeptAndReachesTheRuntimeConfig() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogInterface dialog = new android.app.AlertDialog.Builder(activity).create();
        // The click passes the ordinal of DnsMode.DoT as the chosen item. The dialog is an empty
        // AlertDialog that only serves as the click's source.
        new SelectionListener(activity, DnsMode.values(), 2).onClick(dialog, DnsMode.DoT.ordinal());
        assertEquals(DnsMode.DoT, activity.dnsPrivacyPreferenceStore.getRoutingMode());

        activity.dnsPrivacyEndpointInput.setText("https://bad/path");
        activity.dnsPrivacyEndpointInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, activity.dnsPrivacyErrorText.getVisibility());
        assertEquals(activity.getString(R.string.dns_invalid_dot), activity.dnsPrivacyErrorText.getText().toString());
        // The refused input leaves the stored endpoint unchanged, so the store still holds the
        // value asserted here.
        assertEquals("tls://1.1.1.1:853", activity.dnsPrivacyPreferenceStore.getDotEndpoint());

        activity.dnsPrivacyEndpointInput.setText("dns.example.org:8853");
        activity.dnsPrivacyEndpointInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("tls://dns.example.org:8853", activity.dnsPrivacyPreferenceStore.getDotEndpoint());

        MihomoRuntimePaths paths = new ConfigBuilder(activity).buildRuntime("proxies: []\n", "token", Collections.emptyMap());
        String yaml = new String(Files.readAllBytes(paths.runtimeConfigYaml.toPath()), StandardCharsets.UTF_8);
        // The endpoint reaches the generated YAML single-quoted, which is why the quotes are part
        // of the search.
        assertTrue(yaml, yaml.contains("'tls://dns.example.org:8853'"));
    }
}
