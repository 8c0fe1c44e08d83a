/*
 * Commits a text field's value when the keyboard's Next or Done action fires. For those two
 * actions it calls MainActivity.commitField with the field, an int reference, a validator and a
 * listener, then clears focus. It returns true so the event counts as handled, and false for any
 * other action so the default handling goes ahead.
 */
package app.vpn;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import validation.InputValidator;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TextInputEditText editText;
    public final Ref.IntRef saver;
    public final InputValidator validator;
    public final Function1 callback;

    public SearchEditorActionListener(TextInputEditText textInputEditText, Ref.IntRef fieldRef, InputValidator inputValidator, Function1 listener) {
        this.editText = textInputEditText;
        this.saver = fieldRef;
        this.validator = inputValidator;
        this.callback = listener;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean done;
        TextInputEditText textInputEditText = this.editText;
        Ref.IntRef fieldRef = this.saver;
        InputValidator inputValidator = this.validator;
        Function1 listener = this.callback;
        int i = MainActivity.initialTab;
        // Next and Done share one path; every other action id, such as Go, Search or Send, falls
        // to default.
        switch (actionId) {
            default:
                done = false;
                break;
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                MainActivity.commitField(textInputEditText, fieldRef, inputValidator, listener);
                // Focus is cleared after the commit, so any focus-loss handler on the field runs
                // when the value is already committed.
                textInputEditText.clearFocus();
                done = true;
                break;
        }
        return done;
    }
}
