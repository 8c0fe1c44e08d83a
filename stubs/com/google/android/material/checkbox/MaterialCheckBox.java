// Stands in for com.google.android.material:material (MaterialCheckBox), built on android.widget.CheckBox.
package com.google.android.material.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box that by default tints its box with the theme's accent colour. */
public class MaterialCheckBox extends CheckBox {
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context) {
        this(context, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUseMaterialThemeColors(true);
    }

    /** With true the box takes the theme's accent (checked) and secondary text (unchecked) colours; false leaves the tint to the caller. */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent, android.R.attr.textColorSecondary});
            int accent = a.getColor(0, 0xFF6200EE);
            int muted = a.getColor(1, 0x8A000000);
            a.recycle();
            // This stub tints only checked and unchecked; Material's tint list also has disabled
            // states.
            setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{accent, muted}));
        } else {
            setButtonTintList(null);
        }
    }

    public boolean isUseMaterialThemeColors() {
        return useMaterialThemeColors;
    }
}
