/*
 * Switches the active subscription when a popup menu item is picked. The item id minus 200 indexes
 * a list of pairs whose first value is a subscription id. Picking the id that is already active
 * changes nothing. Otherwise the id is stored as active and the location selection is cleared. It
 * always returns true, marking the click as handled.
 */
package app.vpn;

import android.view.MenuItem;

import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.PopupMenu;
import subscriptions.SubscriptionManagerRef;

public final class SubscriptionMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ArrayList subscriptions;
    public final String activeId;
    public final MainActivity activity;

    public SubscriptionMenuListener(ArrayList arrayList, String str, MainActivity mainActivity) {
        this.subscriptions = arrayList;
        this.activeId = str;
        this.activity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ArrayList arrayList = this.subscriptions;
        MainActivity mainActivity = this.activity;
        int i = MainActivity.initialTab;
        // menu item ids start at 200
        int itemId = item.getItemId() - 200;
        // For example, item id 202 reads index 2. An id below 200, or one past the end of the
        // list, throws IndexOutOfBoundsException.
        String str = (String) ((Pair) arrayList.get(itemId)).getFirst();
        String str2 = this.activeId;
        if (Intrinsics.areEqual(str, str2)) {
            return true;
        }
        SubscriptionManagerRef subscriptionManagerRef = mainActivity.userSubscriptionManager;
        if (subscriptionManagerRef == null) {
            // Fails with an uninitialized-property error if the activity has not yet set its
            // subscription manager.
            Intrinsics.throwUninitializedPropertyAccessException("userSubscriptionManager");
            throw null;
        }
        Intrinsics.checkNotNullParameter(str, "id");
        subscriptionManagerRef.subscriptionStore.setActiveSubscription(str);
        mainActivity.clearLocationSelection();
        return true;
    }
}
