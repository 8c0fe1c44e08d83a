// Stands in for com.google.android.material:material (MaterialButton), built on android.widget.Button.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

/** A button that can also be checkable; a checkable button toggles when clicked. */
public class MaterialButton extends Button implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private final List<OnCheckedChangeListener> checkedListeners = new ArrayList<>();
    private boolean checkable;
    private boolean checked;
    private boolean broadcasting;

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A checkable button shows its checked state: filled blue with white text, else light grey. */
    public void setCheckable(boolean checkable) {
        // Material takes a checkable button's colours from its style; this stub sets fixed ones,
        // and keeps them if checkable is turned off again.
        this.checkable = checkable;
        if (checkable) {
            int[][] states = {CHECKED_STATE_SET, {}};
            setBackgroundTintList(new ColorStateList(states, new int[]{0xFF1565C0, 0xFFE0E0E0}));
            setTextColor(new ColorStateList(states, new int[]{0xFFFFFFFF, 0xFF202124}));
        }
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (!checkable || this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        // A listener that checks or unchecks this button again does not recurse.
        if (broadcasting) {
            return;
        }
        broadcasting = true;
        for (OnCheckedChangeListener listener : new ArrayList<>(checkedListeners)) {
            listener.onCheckedChanged(this, this.checked);
        }
        broadcasting = false;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        if (checkable) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public void addOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListeners.add(listener);
    }

    public void removeOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListeners.remove(listener);
    }

    /** A minified static the button posts (the calling code names it a); nothing in this stand-in needs it. */
    public static void a(MaterialButton button) {
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MaterialButton button, boolean isChecked);
    }
}
