// Stands in for com.google.android.material:material (MaterialButtonToggleGroup), built on android.widget.LinearLayout.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A row of MaterialButtons that are checked and unchecked as a group. It keeps the checked
 * buttons' ids and tells its listeners of every check change. In single selection a newly
 * checked button unchecks the others; with selection required the last checked button stays
 * checked.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    private final List<OnButtonCheckedListener> listeners = new ArrayList<>();
    private final LinkedHashSet<Integer> checkedIds = new LinkedHashSet<>();
    private boolean singleSelection;
    private boolean selectionRequired;
    private boolean updating;

    public MaterialButtonToggleGroup(Context context) {
        super(context);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (!(child instanceof MaterialButton)) {
            return;
        }
        final MaterialButton button = (MaterialButton) child;
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        button.setCheckable(true);
        button.addOnCheckedChangeListener(new MaterialButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MaterialButton changed, boolean isChecked) {
                if (!updating) {
                    onButtonToggled(changed, isChecked);
                }
            }
        });
        if (button.isChecked()) {
            onButtonToggled(button, true);
        }
    }

    private void onButtonToggled(MaterialButton button, boolean isChecked) {
        int id = button.getId();
        if (!isChecked && selectionRequired && checkedIds.size() == 1 && checkedIds.contains(id)) {
            // The last checked button may not be unchecked.
            setButtonChecked(button, true);
            return;
        }
        if (isChecked) {
            if (singleSelection) {
                for (Integer other : new ArrayList<>(checkedIds)) {
                    if (other != id) {
                        View otherView = findViewById(other);
                        if (otherView instanceof MaterialButton) {
                            setButtonChecked((MaterialButton) otherView, false);
                        }
                        checkedIds.remove(other);
                        dispatch(other, false);
                    }
                }
            }
            checkedIds.add(id);
        } else {
            checkedIds.remove(id);
        }
        dispatch(id, isChecked);
    }

    private void setButtonChecked(MaterialButton button, boolean checked) {
        updating = true;
        button.setChecked(checked);
        updating = false;
    }

    private void dispatch(int id, boolean isChecked) {
        for (OnButtonCheckedListener listener : new ArrayList<>(listeners)) {
            listener.onButtonChecked(this, id, isChecked);
        }
    }

    /** Checks the button with this id, as a click on it would. */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof MaterialButton && !((MaterialButton) view).isChecked()) {
            ((MaterialButton) view).setChecked(true);
        }
    }

    public void uncheck(int id) {
        View view = findViewById(id);
        if (view instanceof MaterialButton && ((MaterialButton) view).isChecked()) {
            ((MaterialButton) view).setChecked(false);
        }
    }

    /** The checked button's id in single selection, otherwise View.NO_ID. */
    public int getCheckedButtonId() {
        return singleSelection && !checkedIds.isEmpty() ? checkedIds.iterator().next() : View.NO_ID;
    }

    public List<Integer> getCheckedButtonIds() {
        return new ArrayList<>(checkedIds);
    }

    public void setSingleSelection(boolean singleSelection) {
        // Only the flag changes here, so buttons that are already checked stay checked. Material's
        // setSingleSelection clears every checked button when the mode changes.
        this.singleSelection = singleSelection;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSelectionRequired(boolean selectionRequired) {
        this.selectionRequired = selectionRequired;
    }

    public void addOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.add(listener);
    }

    public void removeOnButtonCheckedListener(OnButtonCheckedListener listener) {
        listeners.remove(listener);
    }

    public interface OnButtonCheckedListener {
        void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked);
    }
}
