package app.vpn;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * The "Clear" button of a selection dialog: empties the working selection and unchecks every box.
 * kind is the dialog's mode (0 names, 1 entries); both act alike.
 */
public final class ClearSelectionClickListener implements View.OnClickListener {
    public final Set selection;
    public final ArrayList checkboxes;
    public final int kind;

    public ClearSelectionClickListener(Set selection, ArrayList checkboxes, int kind) {
        this.selection = selection;
        this.checkboxes = checkboxes;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Both the set and the boxes are cleared, so what the dialog shows and what it keeps stay
        // in step.
        this.selection.clear();
        Iterator it = this.checkboxes.iterator();
        // Every item must be a MaterialCheckBox, or the cast throws.
        while (it.hasNext()) {
            ((com.google.android.material.checkbox.MaterialCheckBox) it.next()).setChecked(false);
        }
    }
}
