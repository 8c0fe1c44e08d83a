package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The split-tunnel choice, kept in prefs "white_dns_split_tunnel" (mode and selected packages). */
public final class SplitTunnelPreferenceStore {
    public final SharedPreferences prefs;

    public SplitTunnelPreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences("white_dns_split_tunnel", 0);
    }

    /** The stored settings; an unknown or missing mode reads as Off. */
    public SplitTunnelSettings h() {
        String key = prefs.getString("mode", null);
        SplitTunnelMode mode = SplitTunnelMode.Off;
        // There is no break: the keys are distinct, so at most one constant matches.
        for (SplitTunnelMode candidate : SplitTunnelMode.values()) {
            if (candidate.key.equals(key)) {
                mode = candidate;
            }
        }
        Set<String> stored = prefs.getStringSet("packages", null);
        // This is a sorted copy, so packages come back in name order whatever order they were
        // stored in.
        Set<String> packages = stored == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new TreeSet<>(stored));
        return new SplitTunnelSettings(mode, packages);
    }

    /**
     * Saved with apply(), so the disk write finishes in the background.
     */
    public void l(SplitTunnelSettings settings) {
        prefs.edit().putString("mode", settings.mode.key).putStringSet("packages", new LinkedHashSet<>(settings.selectedPackages)).apply();
    }

    /**
     * The plan the tunnel is built with: the selected packages that are installed go to the allowed
     * (Include) or disallowed (Exclude) list; the others are skipped. [ownPackage] never joins.
     */
    public SplitTunnelRuntimePlan buildRuntimePlan(Collection<String> installed, String ownPackage) {
        SplitTunnelSettings settings = h();
        List<String> selected = new ArrayList<>(settings.selectedPackages);
        // The app's own package is dropped, so it is neither allowed nor disallowed.
        selected.remove(ownPackage);
        List<String> present = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        for (String name : selected) {
            if (installed.contains(name)) {
                present.add(name);
            } else {
                skipped.add(name);
            }
        }
        // Only one of the two lists is filled. Example: Include with a and b installed and c
        // missing gives allowed [a, b], disallowed [] and skipped [c].
        List<String> allowed = settings.mode == SplitTunnelMode.Include ? present : new ArrayList<String>();
        List<String> disallowed = settings.mode == SplitTunnelMode.Exclude ? present : new ArrayList<String>();
        // With Off, missing packages are not reported as skipped.
        if (settings.mode == SplitTunnelMode.Off) {
            skipped = new ArrayList<>();
        }
        return new SplitTunnelRuntimePlan(settings.mode, selected, allowed, disallowed, skipped);
    }
}
