/*
 * Runs as a callback that receives a dialog and binds that dialog's positive button to a
 * ConfirmClickListener. The listener carries the two text inputs, the activity and the
 * subscription object captured at construction, all passed on unchanged.
 */
package app.vpn;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

public final class DialogButtonBinder implements kotlin.jvm.functions.Function1 {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextInputEditText name;
    public final TextInputEditText value;
    public final MainActivity activity;
    public final UserSubscription actions;

    public DialogButtonBinder(androidx.appcompat.app.AlertDialog dialog, TextInputEditText name, TextInputEditText value, MainActivity activity, UserSubscription actions) {
        this.dialog = dialog;
        this.name = name;
        this.value = value;
        this.activity = activity;
        this.actions = actions;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is only null-checked; the button is taken from the captured dialog field
        // rather than from the argument.
        androidx.appcompat.app.AlertDialog receiver = (androidx.appcompat.app.AlertDialog) obj;
        int initialTab = MainActivity.initialTab;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiver, "$this$showWhiteDnsDialog");
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        // -1 is DialogInterface.BUTTON_POSITIVE. AlertDialog.getButton returns null until the
        // dialog has been shown, so this must run after show.
        dialog.getButton(-1).setOnClickListener(new ConfirmClickListener(dialog, this.name, this.value, this.activity, this.actions));
        return kotlin.Unit.INSTANCE;
    }
}
