package app.vpn;

import android.widget.CompoundButton;

import java.util.Set;

/**
 * Checkbox handler of a selection dialog row: a checked box adds its key to the working selection,
 * an unchecked one removes it. kind is the dialog's mode (0 names, 1 entries); both act alike.
 */
public final class SelectionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final String key;
    /**
     * Shared with the dialog and changed in place, so the owner sees each toggle at once.
     */
    public final Set selection;

    public SelectionToggleListener(int kind, String key, Set selection) {
        this.kind = kind;
        this.key = key;
        this.selection = selection;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Set semantics make repeated checks or unchecks harmless. kind does not alter behaviour.
        if (checked) {
            this.selection.add(this.key);
        } else {
            this.selection.remove(this.key);
        }
    }
}
