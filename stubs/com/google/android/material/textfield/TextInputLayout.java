// Stands in for com.google.android.material:material (TextInputLayout), built on android.widget.LinearLayout.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one EditText: the hint shows as a label above the field, and an
 * error text below it while an error is set.
 */
public class TextInputLayout extends LinearLayout {
    private final TextView hintView;
    private final TextView errorView;
    private EditText editText;
    private CharSequence hint;
    private CharSequence error;
    private boolean errorEnabled;
    /** The end part; its icon is not shown in this stand-in. */
    public final EndCompoundLayout endLayout;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hintView = new TextView(context);
        hintView.setTextSize(12.0f);
        hintView.setVisibility(GONE);
        errorView = new TextView(context);
        errorView.setTextSize(12.0f);
        errorView.setTextColor(Color.rgb(0xB3, 0x26, 0x1E));
        errorView.setVisibility(GONE);
        endLayout = new EndCompoundLayout(context);
        super.addView(hintView, -1, new LayoutParams(-1, -2));
        super.addView(errorView, -1, new LayoutParams(-1, -2));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            // The field's own hint moves up to the label, as long as the layout has none.
            if (hint == null && editText.getHint() != null) {
                setHint(editText.getHint());
                editText.setHint(null);
            }
            // The field goes between the label and the error text.
            super.addView(child, indexOfChild(errorView), params);
            return;
        }
        // A second EditText lands here as an ordinary child; Material allows only one and throws
        // IllegalArgumentException.
        super.addView(child, index, params);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        hintView.setText(hint);
        hintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    public void setHint(int resId) {
        setHint(getContext().getText(resId));
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            error = null;
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    /** Shows the error text below the field; null or empty removes it. */
    public void setError(CharSequence error) {
        if (error == null || error.length() == 0) {
            this.error = null;
            errorView.setText(null);
            errorView.setVisibility(GONE);
            return;
        }
        errorEnabled = true;
        this.error = error;
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return errorEnabled ? error : null;
    }
}
