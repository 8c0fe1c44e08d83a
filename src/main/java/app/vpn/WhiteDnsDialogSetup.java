/*
 * Prepares a shown dialog in three steps. Its positive button starts disabled, a
 * CheckedChangeAdapter on the checkbox is given that button, and an ActionClickListener holding
 * the activity, dialog and action is set on the button. The positive button comes from the
 * captured dialog, not from the argument, which is only null-checked.
 */
package app.vpn;

import android.view.View;
import android.widget.CheckBox;

import com.whitedns.vpn.MainActivity;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import widgets.CheckedChangeAdapter;

public final class WhiteDnsDialogSetup implements Function1 {
    public final AlertDialog dialog;
    public final CheckBox checkBox;
    public final MainActivity activity;
    public final Function0 onChange;

    public WhiteDnsDialogSetup(AlertDialog dialog, CheckBox checkBox, MainActivity mainActivity, Function0 action) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.activity = mainActivity;
        this.onChange = action;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialog permissionLauncher = (AlertDialog) obj;
        int i = MainActivity.initialTab;
        CheckBox checkBox = this.checkBox;
        Intrinsics.checkNotNullParameter(permissionLauncher, "$this$showWhiteDnsDialog");
        // the positive button stays disabled until the checkbox enables it
        View button = this.dialog.getButton(-1);
        // The button is disabled before the listener is attached, and attaching it does not report
        // the checkbox's current state, so the button starts off even if the box is already
        // ticked.
        button.setEnabled(false);
        CheckedChangeAdapter checkedChangeAdapter = new CheckedChangeAdapter(button, 1);
        checkBox.setOnCheckedChangeListener(checkedChangeAdapter);
        Function0 action = this.onChange;
        MainActivity mainActivity = this.activity;
        button.setOnClickListener(new ActionClickListener(mainActivity, this.dialog, action, 0));
        return Unit.INSTANCE;
    }
}
