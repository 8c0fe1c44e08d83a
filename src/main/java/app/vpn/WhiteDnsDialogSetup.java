package app.vpn;

import android.view.View;
import android.widget.CheckBox;

import com.whitedns.vpn.MainActivity;

import dialogs.PermissionLauncher;
import functions.Action;
import functions.ConnectionTestListener;
import intrinsics.Checks;
import lang.Unit;
import widgets.CheckedChangeAdapter;

/**
 * Builds the confirm dialog's content: the positive button stays disabled until the checkbox
 * enables it, and its click runs the stored action through an ActionClickListener.
 */
public final class WhiteDnsDialogSetup implements ConnectionTestListener {
    public final PermissionLauncher dialog;
    public final CheckBox checkBox;
    public final MainActivity activity;
    public final Action onChange;

    public WhiteDnsDialogSetup(PermissionLauncher dialog, CheckBox checkBox, MainActivity mainActivity, Action action) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.activity = mainActivity;
        this.onChange = action;
    }

    @Override
    public final Object invoke(Object obj) {
        PermissionLauncher permissionLauncher = (PermissionLauncher) obj;
        int i = MainActivity.initialTab;
        CheckBox checkBox = this.checkBox;
        Checks.checkNotNullParameter(permissionLauncher, "$this$showWhiteDnsDialog");
        // the positive button stays disabled until the checkbox enables it
        View button = this.dialog.getButton(-1);
        button.setEnabled(false);
        // The adapter gets the button so checking the box can turn it back on.
        CheckedChangeAdapter checkedChangeAdapter = new CheckedChangeAdapter(button, 1);
        checkBox.setOnCheckedChangeListener(checkedChangeAdapter);
        Action action = this.onChange;
        MainActivity mainActivity = this.activity;
        button.setOnClickListener(new ActionClickListener(mainActivity, this.dialog, action, 0));
        return Unit.INSTANCE;
    }
}
