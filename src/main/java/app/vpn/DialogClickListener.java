/*
 * Dialog click handler whose action is chosen by kind, with payload cast to what that action
 * needs. Kind 0 starts a connection repair coroutine on a MainActivity, and kind 1 resets the
 * stored preferences and subscriptions on a MainActivity. Any other kind finishes the activity
 * held by an ActivityHolder. The which argument of onClick is ignored.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsTileService;

import java.util.Iterator;

import ui.ActivityHolder;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    /**
     * The payload type must match kind, or the cast in onClick throws ClassCastException.
     */
    public DialogClickListener(int i2, Object obj) {
        kind = i2;
        payload = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) payload;
                // isPaused is set before the repair is launched, so further clicks do nothing
                // while it stays true. When tests or a session are active, a longer toast is shown
                // instead and nothing starts.
                if (!mainActivity.isPaused) {
                    if (!SubscriptionRegistry.INSTANCE.hasActiveTests() && !SessionRegistry.INSTANCE.hasActiveSession()) {
                        mainActivity.isPaused = true;
                        Toast.makeText(mainActivity, 2131820742, 0).show();
                        RepairConnectionCoroutine repair = new RepairConnectionCoroutine(mainActivity, null);
                        kotlinx.coroutines.BuildersKt.launch(mainActivity.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, repair);
                    } else {
                        Toast.makeText(mainActivity, 2131820743, 1).show();
                    }
                }
                return;
            }
            case 1: {
                MainActivity activity3 = (MainActivity) payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "context");
                // Every preference file listed in PREFERENCE_NAMES is cleared with apply, so the
                // writes finish asynchronously.
                Iterator iterator = WhiteDnsPrefKeys.PREFERENCE_NAMES.iterator();
                while (iterator.hasNext()) {
                    activity3.getSharedPreferences((String) iterator.next(), 0).edit().clear().apply();
                }
                new SubscriptionStore(activity3).saveSubscriptions(SubscriptionStore.DEFAULT_SUBSCRIPTIONS);
                // Subscriptions are reset to the defaults and the quick settings tile is asked to
                // refresh before the activity is recreated with the cleared state.
                TileService.requestListeningState(activity3, new ComponentName(activity3, WhiteDnsTileService.class));
                Toast.makeText(activity3, 2131821045, 0).show();
                activity3.recreate();
                return;
            }
            default:
                ((ActivityHolder) payload).activity.finish();
                return;
        }
    }
}
