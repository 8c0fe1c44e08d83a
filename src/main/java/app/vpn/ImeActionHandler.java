/*
 * Handles the keyboard action key for two MainActivity text fields. kind selects the field as in
 * FocusScrollListener: 0 for the fronting IP field, any other value for the DNS privacy endpoint.
 * Only the done action is consumed; it validates the field and may clear its focus. Every other
 * action returns false so the system handles it.
 */
package app.vpn;

import android.view.KeyEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

public final class ImeActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final MainActivity activity;
    public final TextInputEditText textField;

    public ImeActionHandler(MainActivity mainActivity, TextInputEditText textInputEditText, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.textField = textInputEditText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        TextInputEditText textField = this.textField;
        boolean z = true;
        MainActivity activity = this.activity;
        // 6 is the IME "done" action
        switch (this.kind) {
            case 0:
                // Returning false for any action other than done lets the default editor handling
                // proceed.
                if (i != 6) {
                    z = false;
                } else {
                    // The fronting IP field drops focus after validation whatever the result,
                    // since the return value is not checked.
                    activity.validateFrontingIpInput(true, false);
                    textField.clearFocus();
                }
                return z;
            default:
                if (i != 6) {
                    z = false;
                } else if (activity.validateDnsPrivacyInput(true, true)) {
                    textField.clearFocus();
                }
                return z;
        }
    }
}
