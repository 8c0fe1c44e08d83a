/*
 * Builds a plain-text diagnostics report on long click and copies it to the clipboard. It reads
 * the debug event log and, when non-empty, the core's stderr log from the files directory. It then
 * prepends an app version line and device details and passes the result through
 * Analytics.sanitize. Finally it shows a toast and records the report's length with Analytics.
 */
package app.vpn;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import com.whitedns.vpn.MainActivity;

import java.io.File;

public final class DiagnosticsCopyListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public DiagnosticsCopyListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = this.activity;
        int initialTab = MainActivity.initialTab;
        Analytics analytics = Analytics.INSTANCE;
        Object events;
        try {
            // Both files are read while holding the Analytics instance's monitor, so the reads are
            // serialized with other code locking that object.
            synchronized (analytics) {
                File logFile = new File(context.getFilesDir(), "whitedns-debug.log");
                String log;
                if (!logFile.exists()) {
                    log = "";
                    events = log;
                } else {
                    log = kotlin.io.FilesKt.readText(logFile, kotlin.text.Charsets.UTF_8);
                    events = log;
                }
                // Core process stderr is appended after the event log when present.
                File errorLog = new File(context.getFilesDir(), "service_error.log");
                if (errorLog.exists() && errorLog.length() != 0L) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(log);
                    // A newline is added only when the event log is non-empty and lacks one, so
                    // the separator starts on its own line.
                    if (builder.length() > 0 && !kotlin.text.StringsKt.endsWith(builder, "\n", false)) {
                        builder.append("\n");
                    }
                    // Only the last 131072 characters of stderr are kept.
                    events = builder.append("\n--- mihomo stderr ---\n").append(kotlin.text.StringsKt.takeLast(kotlin.io.FilesKt.readText(errorLog, kotlin.text.Charsets.UTF_8), 131072)).toString();
                }
            }
        } catch (Throwable th) {
            // Any read failure becomes a Result failure, which is replaced below by an empty
            // string so the header is still copied.
            events = kotlin.ResultKt.createFailure(th);
        }
        boolean failed = events instanceof kotlin.Result.Failure;
        Object obj = events;
        if (failed) {
            obj = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("WhiteVPN 1.7.1 (87)\n");
        sb.append("Device " + Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + "); ABIs " + kotlin.collections.ArraysKt.joinToString(Build.SUPPORTED_ABIS, ", ", "", "", -1, "...", null) + "\n");
        sb.append("--- ".concat("events").concat(" ---\n"));
        // The combined log is cut again to its last 131072 characters, so a long stderr pushes
        // older event lines out first.
        sb.append(kotlin.text.StringsKt.takeLast((String) obj, 131072));
        String report = Analytics.sanitize(sb.toString());
        // A blank report falls back to a string resource.
        if (kotlin.text.StringsKt.isBlank(report)) {
            report = context.getString(2131820778);
        }
        ClipboardManager clipboardManager = context.getSystemService(ClipboardManager.class);
        ClipData newPlainText = ClipData.newPlainText("WhiteVPN diagnostics", report);
        // From API level 33 the clip carries the platform's IS_SENSITIVE extra, which the system
        // clipboard UI uses to hide its content.
        if (Build.VERSION.SDK_INT >= 33) {
            ClipDescription description = newPlainText.getDescription();
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
            description.setExtras(persistableBundle);
        }
        clipboardManager.setPrimaryClip(newPlainText);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, 2131820777, 0).show();
        Analytics.INSTANCE.log(context, "diagnostics.copy", "chars=" + report.length());
        // Returning true consumes the long click.
        return true;
    }
}
