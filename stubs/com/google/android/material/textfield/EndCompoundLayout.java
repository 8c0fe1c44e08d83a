// Stands in for com.google.android.material:material (com.google.android.material.textfield.EndCompoundLayout).
package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

/** The end part of a text input layout: its end icon, a button. */
public class EndCompoundLayout {
    public final View endIconView;

    public EndCompoundLayout(Context context) {
        endIconView = new ImageButton(context);
    }
}
