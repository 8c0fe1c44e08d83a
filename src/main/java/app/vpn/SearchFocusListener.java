/*
 * Commits a text field's value through MainActivity.commitField, passing the field, an int
 * reference, a validator and a listener, each time the field loses focus. Gaining focus commits
 * nothing.
 */
package app.vpn;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import validation.InputValidator;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final TextInputEditText editText;
    public final Ref.IntRef saver;
    public final InputValidator validator;
    public final Function1 callback;

    public SearchFocusListener(TextInputEditText textInputEditText, Ref.IntRef fieldRef, InputValidator inputValidator, Function1 listener) {
        this.editText = textInputEditText;
        this.saver = fieldRef;
        this.validator = inputValidator;
        this.callback = listener;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        TextInputEditText textInputEditText = this.editText;
        Ref.IntRef fieldRef = this.saver;
        InputValidator inputValidator = this.validator;
        Function1 listener = this.callback;
        // A focus loss caused by clearFocus, such as the one SearchEditorActionListener triggers
        // after its own commit, also lands here when both listeners are on one field, so
        // commitField can run twice for one edit.
        if (!z) {
            MainActivity.commitField(textInputEditText, fieldRef, inputValidator, listener);
        } else {
            int i2 = MainActivity.initialTab;
        }
    }
}
