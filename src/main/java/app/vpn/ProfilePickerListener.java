/*
 * On click, shows a single-choice dialog listing the ConfigEntry names in list order, with the
 * entry whose id matches selectedId checked in advance. A choice is handled by a
 * ConfigPickListener built from the same list, activity and callback. The dialog is shown through
 * MainActivity.showDialogWithListener with a listener that does nothing.
 */
package app.vpn;

import android.view.View;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ProfilePickerListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ConfigSelectionCallback onSelected;
    public final ArrayList profiles;
    public final String selectedId;

    public ProfilePickerListener(ArrayList arrayList, MainActivity mainActivity, String str, ConfigSelectionCallback callback) {
        this.profiles = arrayList;
        this.activity = mainActivity;
        this.selectedId = str;
        this.onSelected = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ArrayList names = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.profiles, 10));
        for (ConfigEntry entry : (ArrayList<ConfigEntry>) this.profiles) {
            names.add(entry.name);
        }
        String[] strArr = (String[]) names.toArray(new String[0]);
        // Linear search for the selected id: i ends as the first matching index, or as -1 when no
        // entry matches.
        Iterator it = this.profiles.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual(((ConfigEntry) it.next()).id, this.selectedId)) {
                break;
            }
            i++;
        }
        // When nothing matches, including an empty list or an unknown id, the first item is
        // checked; e.g. a selected id on the third entry gives 2.
        int checked = i < 0 ? 0 : i;
        MainActivity mainActivity = this.activity;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
        builder.setTitle(R.string.pick_config);
        builder.setSingleChoiceItems((CharSequence[]) strArr, checked, new ConfigPickListener(this.profiles, mainActivity, this.onSelected));
        builder.setNegativeButton(R.string.cancel, null);
        MainActivity.showDialogWithListener(mainActivity, builder.create(), 0, shown -> kotlin.Unit.INSTANCE);
    }
}
