package app.vpn;

import android.content.DialogInterface;

import com.whitedns.vpn.MainActivity;

import java.util.List;

/** A tap on a config in the pick-config dialog: the callback gets that entry and the dialog closes. */
public final class ConfigPickListener implements DialogInterface.OnClickListener {
    public final List<ConfigEntry> profiles;
    public final MainActivity activity;
    public final ConfigSelectionCallback callback;

    public ConfigPickListener(List<ConfigEntry> profiles, MainActivity activity, ConfigSelectionCallback callback) {
        this.profiles = profiles;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes profiles, so the list must be in the order the dialog shows its items.
        callback.onConfigSelected(profiles.get(which));
        // The callback runs before the dialog is dismissed.
        dialog.dismiss();
    }
}
