/*
 * Another click listener switched on a kind tag, with two untyped slots cast per branch. Kind 0
 * removes one fronting IP, redraws the list and saves it. Kinds 1 and 2 pass a settings row to a
 * callback or to the server menu. Kind 3 builds the add-subscription popup, which is wired to
 * MenuClickListener modes 0 and 1. Any other kind forwards the click to a row's checkbox while a
 * shared flag is set.
 */
package app.vpn;

import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;

import androidx.appcompat.widget.PopupMenu;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PreferenceClickListener implements View.OnClickListener {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public PreferenceClickListener(Object activity, int kind, Object sessionState) {
        this.kind = kind;
        this.firstArg = activity;
        this.secondArg = sessionState;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) firstArg;
                // The current IP is read before the list changes and is passed on to the save.
                SettingsStore frontingIpPreferenceStore = activity.frontingIpPreferenceStore;
                if (frontingIpPreferenceStore != null) {
                    String currentIp = frontingIpPreferenceStore.getFrontingIp();
                    Iterable ips = activity.frontingIps;
                    Collection kept = new ArrayList();
                    // Every entry equal to the clicked IP is dropped, not just the first, and the
                    // order of the rest is kept. The activity gets a new list rather than an
                    // edited one.
                    for (Object ip : ips) {
                        if (!Intrinsics.areEqual((String) ip, (String) secondArg)) {
                            kept.add(ip);
                        }
                    }
                    activity.frontingIps = (List) kept;
                    // The list is redrawn before it is saved, so the screen updates even if saving
                    // is slow.
                    activity.renderFrontingIps();
                    activity.saveFrontingIps(currentIp, true);
                    return;
                }
                // Reached only when the store has not been set yet; the throw null after it is
                // never reached.
                Intrinsics.throwUninitializedPropertyAccessException("frontingIpPreferenceStore");
                throw null;
            case 1:
                int i = MainActivity.initialTab;
                ((kotlin.jvm.functions.Function1) firstArg).invoke((SettingsRowView) secondArg);
                return;
            case 2:
                int i2 = MainActivity.initialTab;
                ((MainActivity) firstArg).showServerMenu((SettingsRowView) secondArg);
                return;
            case 3:
                int i3 = MainActivity.initialTab;
                MaterialButton it = (MaterialButton) secondArg;
                final MainActivity activity2 = (MainActivity) firstArg;
                activity2.getClass();
                // The popup is themed through a ContextThemeWrapper around the activity, using a
                // style resource, and is anchored to the clicked button.
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity2, 2131887093), it);
                // On devices without any camera only the paste item is offered.
                if (activity2.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                    popupMenu.getMenu().add(2131821107).setOnMenuItemClickListener(new MenuClickListener(activity2, 0));
                }
                popupMenu.getMenu().add(2131821099).setOnMenuItemClickListener(new MenuClickListener(activity2, 1));
                popupMenu.show();
                return;
            default:
                // performClick lets the checkbox's own listener do the toggle. When the flag is
                // false nothing happens.
                if (((kotlin.jvm.internal.Ref.BooleanRef) firstArg).element) {
                    ((RowViewHolder) secondArg).checkBox.performClick();
                    return;
                }
                return;
        }
    }
}
