package widgets;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A checkbox listener that follows the checked state on another view. Kind 1: the view (for
 * instance a dialog's positive button) is enabled only while the box is checked.
 */
public final class CheckedChangeAdapter implements CompoundButton.OnCheckedChangeListener {
    public final View target;
    public final int kind;

    public CheckedChangeAdapter(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Other kinds do nothing.
        if (kind == 1) {
            // The view follows each change, so unchecking disables it again.
            target.setEnabled(isChecked);
        }
    }
}
