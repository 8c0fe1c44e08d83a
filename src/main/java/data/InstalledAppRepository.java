/*
 * Builds a list of all installed packages except this app itself. Each entry pairs the package
 * name with its display label, and the list is ordered by label using the default locale's
 * collation.
 */
package data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.vpn.SplitTunnelInstalledApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The apps installed on the device that can open network connections, sorted by label. */
public final class InstalledAppRepository {
    public final Context context;

    public InstalledAppRepository(Context context) {
        // Uses the application context when there is one, and falls back to the given context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public List<SplitTunnelInstalledApp> loadInstalledApps() {
        PackageManager pm = context.getPackageManager();
        String own = context.getPackageName();
        List<SplitTunnelInstalledApp> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (info.packageName.equals(own)) {
                continue;
            }
            CharSequence label = pm.getApplicationLabel(info);
            // A null or empty label is replaced by the package name, so such an app sorts under
            // its own package name.
            apps.add(new SplitTunnelInstalledApp(info.packageName, label == null || label.length() == 0 ? info.packageName : label.toString()));
        }
        Collator collator = Collator.getInstance();
        Collections.sort(apps, (a, b) -> {
            int byLabel = collator.compare(a.label, b.label);
            // When two labels collate equal, package-name order breaks the tie, so duplicate
            // labels still get a fixed order.
            return byLabel != 0 ? byLabel : a.packageName.compareTo(b.packageName);
        });
        return apps;
    }
}
