package app.vpn;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

/**
 * Positive-button handler for the subscription dialog. It checks both fields and then starts the
 * refresh in the background.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final c.g_2 dialog;
    public final TextInputEditText valueField;
    public final MainActivity activity;
    public final UserSubscription profileStore;
    public final TextInputEditText nameField;

    public ConfirmClickListener(c.g_2 alertDialog, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, MainActivity mainActivity, UserSubscription userSubscription) {
        this.nameField = textInputEditText;
        this.valueField = textInputEditText2;
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.profileStore = userSubscription;
    }

    @Override
    public final void onClick(View view) {
        int i = MainActivity.initialTab;
        String obj = String.valueOf(this.nameField.getText());
        String obj2 = String.valueOf(this.valueField.getText());
        boolean isEmpty = Q2.l_2.D0(obj);
        MainActivity mainActivity = this.activity;
        // Both name and value must pass the Q2.l_2.D0 check; otherwise a short toast is shown and
        // the dialog stays open.
        if (!isEmpty && !Q2.l_2.D0(obj2)) {
            c.g_2 alertDialog = this.dialog;
            // Button -1 is the positive button. Disabling it blocks a second submit while the job
            // runs; the dialog is passed to the job, which handles it from there.
            alertDialog.c(-1).setEnabled(false);
            R2.w_2.t(mainActivity.coroutineScope, null, new SubscriptionRefreshJob(this.profileStore, mainActivity, obj, obj2, alertDialog, null), 3);
        } else {
            Toast.makeText(mainActivity, 2131821097, 0).show();
        }
    }
}
