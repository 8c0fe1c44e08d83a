// Stands in for com.google.android.material:material (TextInputEditText), built on android.widget.EditText.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.EditText;

/** The text field of a TextInputLayout; its hint is the layout's when it sits in one. */
public class TextInputEditText extends EditText {
    public TextInputEditText(Context context) {
        super(context);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = getTextInputLayout();
        // Any non-null layout hint wins here; Material checks isProvidingHint instead.
        if (layout != null && layout.getHint() != null) {
            return layout.getHint();
        }
        return super.getHint();
    }

    private TextInputLayout getTextInputLayout() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }
}
