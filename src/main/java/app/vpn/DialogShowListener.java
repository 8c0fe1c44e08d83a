/*
 * Styles an AlertDialog to the activity's palette once it is shown, then hands the dialog to a
 * callback. On show it gives the window a rounded background and colors the subtitle. List rows
 * get a checked-state color list and the regular font. The positive button gets the given color,
 * and the other two buttons get the muted palette color, all in the medium font without all-caps.
 * Each view is null-checked first, so a dialog without a list, subtitle or some buttons still gets
 * the rest of the styling. The callback runs last.
 */
package app.vpn;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import kotlin.collections.CollectionsKt;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * Color for the positive button only; the other buttons take the palette's muted color.
     */
    public final int textColor;
    public final Function1 callback;

    public DialogShowListener(MainActivity mainActivity, AlertDialog permissionLauncher, int i, Function1 listener) {
        this.activity = mainActivity;
        this.dialog = permissionLauncher;
        this.textColor = i;
        this.callback = listener;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = MainActivity.initialTab;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        AlertDialog permissionLauncher = this.dialog;
        Window window = permissionLauncher.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(mainActivity.createRoundedBackground(24, false));
        }
        TextView textView = (TextView) permissionLauncher.findViewById(R.id.cfSubtitle);
        if (textView != null) {
            textView.setTextColor(mainActivity.getPalette().text);
        }
        // checked items use the accent color, others the text color
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{16842912}, new int[0]}, new int[]{mainActivity.getPalette().accent, mainActivity.getPalette().text});
        ViewGroup viewGroup = permissionLauncher.getListView();
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            // Walks only the children the list view holds right now. Children that are TextViews
            // get the color list and the font, and any other child is left alone.
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = viewGroup.getChildAt(i2);
                TextView textView2 = childAt instanceof TextView ? (TextView) childAt : null;
                if (textView2 != null) {
                    textView2.setTextColor(colorStateList);
                    textView2.setTypeface(TextUtils2.regularTypeface());
                }
            }
        }
        // -1 is DialogInterface.BUTTON_POSITIVE, the only button given textColor.
        TextView button = permissionLauncher.getButton(-1);
        if (button != null) {
            button.setAllCaps(false);
            button.setTypeface(TextUtils2.mediumTypeface());
            button.setTextColor(this.textColor);
        }
        // -2 and -3 are the negative and neutral buttons, and both get the muted color.
        for (Object num : CollectionsKt.listOf(new Integer[]{-2, -3})) {
            TextView button2 = permissionLauncher.getButton(((Number) num).intValue());
            if (button2 != null) {
                button2.setAllCaps(false);
                button2.setTypeface(TextUtils2.mediumTypeface());
                button2.setTextColor(mainActivity.getPalette().muted);
            }
        }
        // The callback runs after all the styling, so any change it makes to the same views takes
        // effect over it.
        this.callback.invoke(permissionLauncher);
    }
}
