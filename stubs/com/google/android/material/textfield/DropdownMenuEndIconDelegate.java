// Stands in for com.google.android.material:material (com.google.android.material.textfield.DropdownMenuEndIconDelegate).
package com.google.android.material.textfield;

import android.widget.AutoCompleteTextView;

/** The dropdown arrow of an exposed dropdown menu field: checked while the popup shows. */
public class DropdownMenuEndIconDelegate {
    public final AutoCompleteTextView autoComplete;
    /** The popup state last seen. */
    public boolean popupShowing;
    public boolean iconChecked;

    public DropdownMenuEndIconDelegate(AutoCompleteTextView autoComplete) {
        this.autoComplete = autoComplete;
    }

    public void updateIcon(boolean checked) {
        iconChecked = checked;
    }
}
