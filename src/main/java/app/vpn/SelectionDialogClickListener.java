/*
 * A single click listener class with two behaviours chosen by its constructor. Mode 0 opens a
 * checkbox dialog over the plain name list; mode 1 opens one over the SelectableEntry items. In
 * both modes the current selectedNames set is copied into a working set, and select-all, clear and
 * each checkbox are wired to that copy. The positive button hands the original set, the copy and
 * all captured views and Ref holders to ApplySelectionListener. The negative button dismisses
 * without touching selectedNames.
 */
package app.vpn;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

public final class SelectionDialogClickListener implements View.OnClickListener {
    public final int mode; // 0: dialog over the name list, 1: dialog over the entry list
    /**
     * The starting selection; this class only reads it and copies it, so its contents change only
     * through ApplySelectionListener.
     */
    public final Set selectedNames;
    public final MainActivity activity;
    /**
     * The Ref fields are Kotlin mutable boxes shared with the code that built this listener; they
     * are passed through unchanged so ApplySelectionListener can write values the creator's other
     * closures will see.
     */
    public final Ref.IntRef onItemC;
    public final Ref.ObjectRef onItemD;
    public final TextView titleView;
    public final Ref.BooleanRef onSelectAll;
    public final MaterialButton selectAllButton;
    public final Ref.BooleanRef onClear;
    public final MaterialButton clearButton;
    public final Ref.BooleanRef onCancel;
    public final Locale locale;
    public final TextView summaryView;
    public final Set checkedNames;
    public final ConnectionTestAdapter handler;
    public final Ref.IntRef onItemB;
    public final List labels;
    public final List names;
    public final ProgressBar progressBar;
    public final String title;
    public final Set allowedNames;
    public final TextView statusView;
    public final Ref.ObjectRef onSelect;
    public final ArrayList items;
    public final Ref.ObjectRef callback;
    public final Ref.IntRef onItemA;
    public final boolean multiSelect;
    public final ArrayList entries;
    public final Set excludedNames;
    public final MaterialButton confirmButton;
    public final LinearLayout container;

    /**
     * Mode 0 constructor. Parameter names do not match the fields they fill (the onSelectAll
     * parameter goes to callback, onClear to onSelectAll, onCancel to onClear, onSelectAll4 to
     * onCancel), so go by the assignments.
     */
    public SelectionDialogClickListener(Set list, MainActivity mainActivity, List list2, Ref.ObjectRef onSelectAll, ConnectionTestAdapter serverAdapter, Set set, Set set2, List list3, Set set3, Locale locale, MaterialButton materialButton, boolean z, Ref.BooleanRef onClear, Ref.BooleanRef onCancel, Ref.BooleanRef onSelectAll4, MaterialButton materialButton3, MaterialButton materialButton4, TextView textView, TextView textView2, ArrayList items, Ref.ObjectRef onSelect, LinearLayout container, Ref.IntRef onItemA, Ref.IntRef onItemB, ProgressBar progressBar, TextView statusView, Ref.IntRef onItemC, Ref.ObjectRef onItemD, String str, ArrayList arrayList2) {
        this.mode = 0;
        this.selectedNames = list;
        this.activity = mainActivity;
        this.names = list2;
        this.callback = onSelectAll;
        this.handler = serverAdapter;
        this.checkedNames = set;
        this.allowedNames = set2;
        this.labels = list3;
        this.excludedNames = set3;
        this.locale = locale;
        this.confirmButton = materialButton;
        this.multiSelect = z;
        this.onSelectAll = onClear;
        this.onClear = onCancel;
        this.onCancel = onSelectAll4;
        this.selectAllButton = materialButton3;
        this.clearButton = materialButton4;
        this.titleView = textView;
        this.summaryView = textView2;
        this.items = items;
        this.onSelect = onSelect;
        this.container = container;
        this.onItemA = onItemA;
        this.onItemB = onItemB;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.onItemC = onItemC;
        this.onItemD = onItemD;
        this.title = str;
        this.entries = arrayList2;
    }

    /**
     * Mode 1 constructor. Its parameter order differs from the mode 0 constructor: items is third
     * and list3 comes after textView. Each call site must match its overload exactly, and the same
     * name-to-field mismatches apply.
     */
    public SelectionDialogClickListener(Set list, MainActivity mainActivity, ArrayList items, Set set, Ref.ObjectRef onSelectAll, ConnectionTestAdapter serverAdapter, List list2, Set set2, Set set3, Locale locale, MaterialButton materialButton, boolean z, Ref.BooleanRef onClear, Ref.BooleanRef onCancel, Ref.BooleanRef onSelectAll4, MaterialButton materialButton3, MaterialButton materialButton4, TextView textView, List list3, TextView textView2, ArrayList arrayList2, Ref.ObjectRef onSelect, LinearLayout container, Ref.IntRef onItemA, Ref.IntRef onItemB, ProgressBar progressBar, TextView statusView, Ref.IntRef onItemC, Ref.ObjectRef onItemD, String str) {
        this.mode = 1;
        this.selectedNames = list;
        this.activity = mainActivity;
        this.names = list2;
        this.callback = onSelectAll;
        this.handler = serverAdapter;
        this.checkedNames = set;
        this.allowedNames = set2;
        this.labels = list3;
        this.excludedNames = set3;
        this.locale = locale;
        this.confirmButton = materialButton;
        this.multiSelect = z;
        this.onSelectAll = onClear;
        this.onClear = onCancel;
        this.onCancel = onSelectAll4;
        this.selectAllButton = materialButton3;
        this.clearButton = materialButton4;
        this.titleView = textView;
        this.summaryView = textView2;
        this.entries = arrayList2;
        this.onSelect = onSelect;
        this.container = container;
        this.onItemA = onItemA;
        this.onItemB = onItemB;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.onItemC = onItemC;
        this.onItemD = onItemD;
        this.title = str;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        // Any mode value other than 0 falls through to the entry-list dialog.
        switch (this.mode) {
            case 0: {
                int i = MainActivity.initialTab;
                Set set = this.selectedNames;
                // Edits go to this copy, so cancelling leaves the caller's set as it was; both the
                // original and the copy reach ApplySelectionListener.
                Set selection = CollectionsKt.toMutableSet(set);
                // Collects every checkbox created below so the select-all and clear listeners,
                // which receive this list, can reach them.
                ArrayList arrayList = new ArrayList<>();
                MainActivity mainActivity = this.activity;
                LinearLayout linearLayout = new LinearLayout(mainActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(mainActivity.dpToPx(4), 0, mainActivity.dpToPx(4), 0);
                LinearLayout linearLayout2 = new LinearLayout(mainActivity);
                linearLayout2.setOrientation(0);
                // Orientation 0 is horizontal and gravity 16 is Gravity.CENTER_VERTICAL.
                linearLayout2.setGravity(16);
                View createOutlinedButton = MainActivity.createOutlinedButton(mainActivity, 2131820720);
                final List<String> list = this.names;
                // In mode 0 the select-all action is given the full names list and mode flag 2;
                // mode 1 passes checkedNames and flag 3 instead.
                createOutlinedButton.setOnClickListener(new ActionClickListener(selection, list, arrayList, 2));
                int dpToPx = mainActivity.dpToPx(48);
                // Width 0 with weight 1 makes the two buttons split the row equally; the second
                // adds an 8dp start margin as a gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, dpToPx, 1.0f);
                linearLayout2.addView(createOutlinedButton, layoutParams);
                View createOutlinedButton2 = MainActivity.createOutlinedButton(mainActivity, 2131820718);
                createOutlinedButton2.setOnClickListener(new ClearSelectionClickListener(selection, arrayList, 0));
                int dpToPx2 = mainActivity.dpToPx(48);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, dpToPx2, 1.0f);
                layoutParams2.setMarginStart(mainActivity.dpToPx(8));
                linearLayout2.addView(createOutlinedButton2, layoutParams2);
                for (final String str : list) {
                    com.google.android.material.checkbox.MaterialCheckBox option = new com.google.android.material.checkbox.MaterialCheckBox(mainActivity, null);
                    // Uppercasing with Locale.US keeps the label independent of the device locale,
                    // for example the Turkish dotted i; the selection itself stores the original
                    // str.
                    String upperCase = str.toUpperCase(Locale.US);
                    option.setText(upperCase);
                    option.setTextSize(14.0f);
                    option.setTypeface(TextUtils2.defaultTypeface());
                    option.setTextColor(mainActivity.getPalette().textColor);
                    option.setMinHeight(mainActivity.dpToPx(48));
                    option.setGravity(16);
                    option.setUseMaterialThemeColors(false);
                    // The checked state maps to the accent color and the empty state set to the
                    // muted color; order matters because the first matching state wins.
                    option.setButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{mainActivity.getPalette().accentColor, mainActivity.getPalette().mutedColor}));
                    // The initial checked state is set before the listener is attached, so setting
                    // it does not fire the toggle and change the working set.
                    option.setChecked(selection.contains(str));
                    option.setOnCheckedChangeListener(new SelectionToggleListener(0, str, selection));
                    arrayList.add(option);
                    linearLayout.addView(option, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(48)));
                }
                LinearLayout linearLayout3 = new LinearLayout(mainActivity);
                linearLayout3.setOrientation(1);
                linearLayout3.setPadding(mainActivity.dpToPx(8), 0, mainActivity.dpToPx(8), 0);
                linearLayout3.addView(linearLayout2, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(48)));
                ScrollView view3 = new ScrollView(mainActivity);
                view3.addView(linearLayout);
                int size = list.size();
                // Clamping to one row keeps the scroll area visible when the list is empty.
                if (size < 1) {
                    size = 1;
                }
                // The height is rows times 48dp, capped at 42% of the screen height. For example,
                // 20 names at density 2 give 20 × 96 = 1920px; on a 2400px screen the cap is
                // 1008px, so about ten rows show and the rest scroll.
                linearLayout3.addView(view3, new LinearLayout.LayoutParams(-1, Math.min(size * mainActivity.dpToPx(48), (int) (linearLayout3.getResources().getDisplayMetrics().heightPixels * 0.42f))));
                ((LinearLayout.LayoutParams) linearLayout3.getChildAt(linearLayout3.getChildCount() - 1).getLayoutParams()).topMargin = mainActivity.dpToPx(8);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(mainActivity);
                builder.setTitle(2131820722);
                builder.setView(linearLayout3);
                // A null listener on the negative button just dismisses the dialog, and the
                // working copy is discarded.
                builder.setNegativeButton(2131821056, null);
                // Argument slots here differ from the mode 1 call: allowedNames and labels follow
                // checkedNames, names sits after titleView, and items precedes entries. Keep each
                // call matched to its own ApplySelectionListener constructor.
                builder.setPositiveButton(2131821064, new ApplySelectionListener(set, selection, this.callback, this.handler, this.checkedNames, this.allowedNames, this.labels, mainActivity, this.excludedNames, this.locale, this.confirmButton, this.multiSelect, this.onSelectAll, this.onClear, this.onCancel, this.selectAllButton, this.clearButton, this.titleView, list, this.summaryView, this.items, this.onSelect, this.container, this.onItemA, this.onItemB, this.progressBar, this.statusView, this.onItemC, this.onItemD, this.title, this.entries));
                MainActivity.showDialogWithListener(mainActivity, builder.create(), 0, null);
                return;
            }
            default: {
                int i2 = MainActivity.initialTab;
                Set set2 = this.selectedNames;
                Set selection2 = CollectionsKt.toMutableSet(set2);
                ArrayList arrayList2 = new ArrayList<>();
                MainActivity mainActivity2 = this.activity;
                LinearLayout linearLayout4 = new LinearLayout(mainActivity2);
                linearLayout4.setOrientation(1);
                linearLayout4.setPadding(mainActivity2.dpToPx(4), 0, mainActivity2.dpToPx(4), 0);
                LinearLayout linearLayout5 = new LinearLayout(mainActivity2);
                linearLayout5.setOrientation(0);
                linearLayout5.setGravity(16);
                View createOutlinedButton3 = MainActivity.createOutlinedButton(mainActivity2, 2131820720);
                // Mode 1 builds its select-all action from checkedNames rather than from the items
                // being listed.
                final Set set3 = this.checkedNames;
                createOutlinedButton3.setOnClickListener(new ActionClickListener(selection2, set3, arrayList2, 3));
                int dpToPx3 = mainActivity2.dpToPx(48);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, dpToPx3, 1.0f);
                linearLayout5.addView(createOutlinedButton3, layoutParams3);
                View createOutlinedButton4 = MainActivity.createOutlinedButton(mainActivity2, 2131820718);
                createOutlinedButton4.setOnClickListener(new ClearSelectionClickListener(selection2, arrayList2, 1));
                int dpToPx4 = mainActivity2.dpToPx(48);
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, dpToPx4, 1.0f);
                layoutParams4.setMarginStart(mainActivity2.dpToPx(8));
                linearLayout5.addView(createOutlinedButton4, layoutParams4);
                // items is cast to a list of SelectableEntry. Entries with a null key are skipped
                // and get no checkbox, yet they still count toward the height computed below.
                for (SelectableEntry entry : (ArrayList<SelectableEntry>) this.items) {
                    final String str2 = entry.key;
                    if (str2 == null) {
                        continue;
                    } else {
                        com.google.android.material.checkbox.MaterialCheckBox option2 = new com.google.android.material.checkbox.MaterialCheckBox(mainActivity2, null);
                        // Unlike mode 0, the entry label is shown as given, while the key is what
                        // goes into the working set.
                        option2.setText(entry.label);
                        option2.setTextSize(14.0f);
                        option2.setTypeface(TextUtils2.defaultTypeface());
                        option2.setTextColor(mainActivity2.getPalette().textColor);
                        option2.setMinHeight(mainActivity2.dpToPx(48));
                        option2.setGravity(16);
                        option2.setUseMaterialThemeColors(false);
                        option2.setButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{mainActivity2.getPalette().accentColor, mainActivity2.getPalette().mutedColor}));
                        option2.setChecked(selection2.contains(str2));
                        // Mode flag 1 marks the entry-list variant of the toggle listener; mode 0
                        // uses 0.
                        option2.setOnCheckedChangeListener(new SelectionToggleListener(1, str2, selection2));
                        arrayList2.add(option2);
                        linearLayout4.addView(option2, new LinearLayout.LayoutParams(-1, mainActivity2.dpToPx(48)));
                    }
                }
                LinearLayout linearLayout6 = new LinearLayout(mainActivity2);
                linearLayout6.setOrientation(1);
                linearLayout6.setPadding(mainActivity2.dpToPx(8), 0, mainActivity2.dpToPx(8), 0);
                linearLayout6.addView(linearLayout5, new LinearLayout.LayoutParams(-1, mainActivity2.dpToPx(48)));
                ScrollView view4 = new ScrollView(mainActivity2);
                view4.addView(linearLayout4);
                int size2 = this.items.size();
                if (size2 < 1) {
                    size2 = 1;
                }
                linearLayout6.addView(view4, new LinearLayout.LayoutParams(-1, Math.min(size2 * mainActivity2.dpToPx(48), (int) (linearLayout6.getResources().getDisplayMetrics().heightPixels * 0.42f))));
                ((LinearLayout.LayoutParams) linearLayout6.getChildAt(linearLayout6.getChildCount() - 1).getLayoutParams()).topMargin = mainActivity2.dpToPx(8);
                com.google.android.material.dialog.MaterialAlertDialogBuilder builder2 = new com.google.android.material.dialog.MaterialAlertDialogBuilder(mainActivity2);
                builder2.setTitle(2131820717);
                builder2.setView(linearLayout6);
                // This call uses the mode 1 argument order: names follows checkedNames, labels
                // sits after titleView, and entries precedes items.
                builder2.setPositiveButton(2131821064, new ApplySelectionListener(set2, selection2, this.callback, this.handler, this.checkedNames, this.names, this.allowedNames, mainActivity2, this.excludedNames, this.locale, this.confirmButton, this.multiSelect, this.onSelectAll, this.onClear, this.onCancel, this.selectAllButton, this.clearButton, this.titleView, this.labels, this.summaryView, this.entries, this.onSelect, this.container, this.onItemA, this.onItemB, this.progressBar, this.statusView, this.onItemC, this.onItemD, this.title, this.items));
                builder2.setNegativeButton(2131821056, null);
                MainActivity.showDialogWithListener(mainActivity2, builder2.create(), 0, null);
                return;
            }
        }
    }
}
