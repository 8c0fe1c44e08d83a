/*
 * Handles a tap in the routing-mode dialog. A choice within range closes the dialog, and only a
 * mode that differs from the current one is saved, logged and followed by reconnectIfNeeded.
 */
package app.vpn;

import android.content.DialogInterface;

import com.whitedns.vpn.MainActivity;

/**
 * The routing-mode dialog (kind 1): the picked mode is stored in white_dns_routing ("mode"), the
 * dialog closes, and a live connection reconnects when the mode changed.
 */
public final class OptionSelectionListener implements DialogInterface.OnClickListener {
    public final RoutingMode[] values;
    public final RoutingMode current;
    public final MainActivity activity;
    public final int kind;

    public OptionSelectionListener(RoutingMode[] values, RoutingMode current, MainActivity activity, int kind) {
        this.values = values;
        this.current = current;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A negative value (a dialog button id) or an index past the array is ignored, and the
        // dialog stays open.
        if (which < 0 || which >= this.values.length) {
            return;
        }
        RoutingMode chosen = this.values[which];
        dialog.dismiss();
        // Picking the current mode again writes nothing and does not reconnect.
        if (chosen == this.current) {
            return;
        }
        MainActivity activity = this.activity;
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so later reads already see the new mode.
        activity.routingModePreferenceStore.prefs.edit().putString("mode", chosen.key).apply();
        Analytics.INSTANCE.log(activity, "activity.routing.saved", "mode=" + chosen.key);
        activity.reconnectIfNeeded();
    }
}
