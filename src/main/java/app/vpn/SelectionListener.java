/*
 * Handles a tap in a single-choice dialog. Kind 2 treats options as a DnsMode array and stores the
 * picked mode; any other kind treats options as a List of LocationSelectorOption and stores the
 * picked country code. Both branches save first, then dismiss the dialog and redraw the matching
 * row on MainActivity. Only when the stored value differs from the one read before saving do they
 * log an analytics event and call reconnectIfNeeded.
 */
package app.vpn;

import android.content.DialogInterface;

import com.whitedns.vpn.MainActivity;

import java.util.List;

/**
 * A single-choice dialog row was picked; kind 0 is the location list (options is a List of
 * LocationSelectorOption), kind 2 the DNS mode (options is the DnsMode array). The choice is kept,
 * the dialog closes, and a live connection reconnects when the choice changed.
 */
public final class SelectionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Object options;
    public final int kind;

    public SelectionListener(MainActivity activity, Object options, int kind) {
        this.activity = activity;
        this.options = options;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 2: {
                DnsMode[] modes = (DnsMode[]) this.options;
                // An index outside the array leaves the stored mode and the dialog untouched; a
                // negative which is what the dialog's own buttons report.
                if (which < 0 || which >= modes.length) {
                    return;
                }
                DnsMode chosen = modes[which];
                SettingsStore store = activity.dnsPrivacyPreferenceStore;
                // This is read before the write so the comparison below can tell a real change
                // from picking the current mode again. Enum identity makes != enough.
                DnsMode previous = store.getRoutingMode();
                store.prefs.edit().putString("mode", chosen.label).apply();
                dialog.dismiss();
                activity.renderDnsPrivacy();
                if (chosen != previous) {
                    Analytics.INSTANCE.log(activity, "activity.dnsPrivacy.mode.saved", "mode=" + chosen.label);
                    activity.reconnectIfNeeded();
                }
                return;
            }
            default: {
                List list = (List) this.options;
                if (which < 0 || which >= list.size()) {
                    return;
                }
                LocationSelectorOption chosen = (LocationSelectorOption) list.get(which);
                SettingsStore store = activity.locationPreferenceStore;
                // This is read before saving for the change test below.
                String previous = store.getCountryCode();
                store.saveCountryCode(chosen.countryCode);
                dialog.dismiss();
                activity.updateLocationRow();
                // The code is read back from the store rather than taken from the option, so the
                // test compares what the store actually kept.
                String current = store.getCountryCode();
                // The test is null-aware: null to null counts as unchanged, and null to a code (or
                // back) counts as a change.
                if (previous == null ? current != null : !previous.equals(current)) {
                    Analytics.INSTANCE.log(activity, "activity.location.saved", "country=" + current);
                    activity.reconnectIfNeeded();
                }
                return;
            }
        }
    }
}
