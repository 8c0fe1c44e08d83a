/*
 * Clears the activity's activityLauncher field when a dialog is dismissed, but only if the field
 * still points to this listener's dialog.
 */
package app.vpn;

import android.content.DialogInterface;

import com.whitedns.vpn.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final MainActivity activity;

    public DialogDismissListener(MainActivity mainActivity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity mainActivity = this.activity;
        // The identity check keeps a newer dialog, stored after this one opened, from being
        // cleared by this one's dismissal.
        if (mainActivity.activityLauncher == this.dialog) {
            mainActivity.activityLauncher = null;
        }
    }
}
