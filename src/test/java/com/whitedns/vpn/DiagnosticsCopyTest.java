/*
 * Builds the activity and writes a one-line debug log that holds a password and credentials inside
 * a URL. It then long-presses the settings row labelled with the copy-diagnostics string and reads
 * back the clipboard's primary clip, checking that the log line survives, the secrets do not, and
 * the clip is flagged sensitive.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Holding the diagnostics row copies the log, with secrets hidden and the clip marked sensitive. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsCopyTest {

    @Test
    public void holdingTheRowCopiesSanitizedDiagnostics() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Files.write(new File(activity.getFilesDir(), "whitedns-debug.log").toPath(),
                "connect.start password=hunter2 url=https://user:pw@example.org/sub\n".getBytes(StandardCharsets.UTF_8));
        // The row is located by its label through SplitTunnelTest's find helper, searching the
        // settings list.
        SplitTunnelTest.find(activity.settingsList, activity.getString(R.string.copy_diagnostics)).performLongClick();

        ClipData clip = activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        String text = clip.getItemAt(0).getText().toString();
        assertTrue(text, text.contains("connect.start"));
        assertFalse(text, text.contains("hunter2"));
        assertFalse(text, text.contains("user:pw"));
        // The sensitivity mark is read from the clip description's extras.
        assertTrue(clip.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));
    }
}
