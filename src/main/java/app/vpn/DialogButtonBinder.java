package app.vpn;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

/**
 * Wires the dialog's positive button once the dialog is shown, so the click handler can read the
 * two text fields.
 */
public final class DialogButtonBinder implements I2.l_2 {
    public final c.g_2 dialog;
    public final TextInputEditText name;
    public final TextInputEditText value;
    public final MainActivity activity;
    public final UserSubscription actions;

    public DialogButtonBinder(c.g_2 dialog, TextInputEditText name, TextInputEditText value, MainActivity activity, UserSubscription actions) {
        this.dialog = dialog;
        this.name = name;
        this.value = value;
        this.activity = activity;
        this.actions = actions;
    }

    @Override
    public final Object h(Object obj) {
        c.g_2 receiver = (c.g_2) obj;
        int initialTab = MainActivity.initialTab;
        J2.i_2.e(receiver, "$this$showWhiteDnsDialog");
        c.g_2 dialog = this.dialog;
        // Button -1 is the positive button; a custom listener lets the handler decide whether the
        // dialog closes.
        dialog.c(-1).setOnClickListener(new ConfirmClickListener(dialog, this.name, this.value, this.activity, this.actions));
        return u2.i_2.a;
    }
}
