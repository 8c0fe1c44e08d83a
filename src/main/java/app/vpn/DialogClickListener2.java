/*
 * Serves as the click listener for two update-dialog buttons, with the choice made by kind. Kind 0
 * records the offered version as skipped in preferences and dismisses the dialog, and any other
 * kind asks the controller to download the offered update.
 */
package app.vpn;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final UpdateController controller;
    public final UpdateInfo updateInfo;

    public DialogClickListener2(UpdateController updateController, UpdateInfo updateInfo, int i) {
        this.kind = i;
        this.controller = updateController;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                {
                    UpdateController updateController = this.controller;
                    UpdateEngine updateEngine = updateController.engine;
                    String str = this.updateInfo.version;
                    updateEngine.getClass();
                    // If the normalized version is empty, nothing is written, so any earlier
                    // skipped value stays as it was; the dialog is still dismissed.
                    String skipped = UiHelpers.normalizeVersion(str);
                    if (skipped.length() <= 0) {
                        skipped = null;
                    }
                    if (skipped != null) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        updateEngine.prefs.edit().putString("skipped", skipped).apply();
                    }
                    updateController.dismiss();
                    return;
                }
            default:
                // Reached for every kind other than 0; the whole UpdateInfo is passed on, not only
                // its version.
                this.controller.downloadUpdate(this.updateInfo);
                return;
        }
    }
}
