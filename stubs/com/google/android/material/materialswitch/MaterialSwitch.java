// Stands in for com.google.android.material:material (MaterialSwitch), built on android.widget.Switch.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch; a Switch is a CompoundButton, so checking and its listener come with it. */
public class MaterialSwitch extends Switch {
    /**
     * Material's MaterialSwitch extends SwitchCompat; this stub extends the platform Switch.
     */
    public MaterialSwitch(Context context) {
        super(context);
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
