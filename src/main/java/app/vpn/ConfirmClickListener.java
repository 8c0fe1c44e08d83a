/*
 * Handles the confirm button of a dialog that has name and value text fields. It reads both fields
 * and rejects blank input. For valid input it disables the dialog's positive button and starts a
 * SubscriptionRefreshJob on the activity's coroutine scope, handing it the store, both strings and
 * the dialog.
 */
package app.vpn;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextInputEditText valueField;
    public final MainActivity activity;
    public final UserSubscription profileStore;
    public final TextInputEditText nameField;

    /**
     * The constructor takes the dialog first and the name field before the value field, which is
     * not the field declaration order.
     */
    public ConfirmClickListener(androidx.appcompat.app.AlertDialog alertDialog, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, MainActivity mainActivity, UserSubscription userSubscription) {
        this.nameField = textInputEditText;
        this.valueField = textInputEditText2;
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.profileStore = userSubscription;
    }

    @Override
    public final void onClick(View view) {
        int i = MainActivity.initialTab;
        // String.valueOf turns a null Editable into the four-letter text "null", which is not
        // blank and so passes the check below.
        String obj = String.valueOf(this.nameField.getText());
        String obj2 = String.valueOf(this.valueField.getText());
        boolean isEmpty = StringsKt.isBlank(obj);
        MainActivity mainActivity = this.activity;
        // Both name and value must be non-blank; otherwise a short toast is shown and
        // the dialog stays open.
        if (!isEmpty && !StringsKt.isBlank(obj2)) {
            androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
            // -1 is AlertDialog.BUTTON_POSITIVE; disabling it before launching keeps a second tap
            // from starting another refresh while this one runs.
            alertDialog.getButton(-1).setEnabled(false);
            // EmptyCoroutineContext adds nothing, so the job runs on whatever dispatcher
            // mainActivity.coroutineScope carries; the dialog is passed in so the job can act on
            // it after the work.
            BuildersKt.launch(mainActivity.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubscriptionRefreshJob(this.profileStore, mainActivity, obj, obj2, alertDialog, null));
        } else {
            Toast.makeText(mainActivity, 2131821097, 0).show();
        }
    }
}
