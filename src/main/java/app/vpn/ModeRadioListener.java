/*
 * Reacts to a radio choice by mapping the checked button id to a split-tunnel mode, storing the
 * mode in a shared reference and asking MainActivity to refresh the related controls. The mode
 * map, reference, container, search field, option set, button, flag and label are captured at
 * construction. All of them except the map go unchanged to MainActivity.updateSelectionState on
 * every change.
 */
package app.vpn;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final ObjectRef state;
    public final LinkedHashMap modeMap;
    public final LinearLayout container;
    public final TextInputEditText searchField;
    public final Set options;
    public final MaterialButton button;
    public final BooleanRef helper;
    public final TextView label;
    public final MainActivity activity;

    public ModeRadioListener(ObjectRef serviceScope, LinkedHashMap linkedHashMap, LinearLayout linearLayout, TextInputEditText textInputEditText, Set set, MaterialButton materialButton, BooleanRef lanSettings, TextView textView, MainActivity mainActivity) {
        this.state = serviceScope;
        this.modeMap = linkedHashMap;
        this.container = linearLayout;
        this.searchField = textInputEditText;
        this.options = set;
        this.button = materialButton;
        this.helper = lanSettings;
        this.label = textView;
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int i = MainActivity.initialTab;
        Intrinsics.checkNotNullParameter(group, "<unused var>");
        // An id with no entry in modeMap falls back to Off. For example, a cleared RadioGroup
        // reports -1.
        SplitTunnelMode splitTunnelMode = (SplitTunnelMode) this.modeMap.get(Integer.valueOf(checkedId));
        if (splitTunnelMode == null) {
            splitTunnelMode = SplitTunnelMode.Off;
        }
        // Written before the update call, which receives this same reference.
        this.state.element = splitTunnelMode;
        MainActivity.updateSelectionState(this.state, this.container, this.searchField, this.options, this.button, this.helper, this.label, this.activity);
    }
}
