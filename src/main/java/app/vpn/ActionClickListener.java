/*
 * Routes one kind of button click to one of five actions, chosen by the kind tag and fed by three
 * untyped argument slots that each branch casts to the types it needs. Kind 0 records that the
 * privacy policy was accepted, closes its dialog and runs an optional callback. Kind 1 switches
 * between two scroll views. Kinds 2 and 3 replace a selection set and tick every checkbox. Any
 * other kind asks the VPN service to cancel a delay test, but only while a shared flag is set.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 pick their own branch; every other value, including the 4 set by the
     * three-argument constructor, falls into the default cancel branch.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixed to kind 4, so the click cancels a delay test: firstArg is the "test running" flag,
     * secondArg the activity and thirdArg a reference holding the test id.
     */
    public ActionClickListener(Ref.BooleanRef sessionState, MainActivity context, Ref.ObjectRef scope) {
        kind = 4;
        firstArg = sessionState;
        secondArg = context;
        thirdArg = scope;
    }

    /**
     * Note the swap: context goes into secondArg and section into firstArg. Nothing is checked
     * here, so a wrong type only shows up as a ClassCastException when the click happens.
     */
    public ActionClickListener(Object context, Object section, Object checkboxes, int kind) {
        this.kind = kind;
        this.secondArg = context;
        this.firstArg = section;
        this.thirdArg = checkboxes;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MainActivity context = (MainActivity) secondArg;
                // An unset store throws Kotlin's uninitialized-property exception; the following
                // throw null is never reached.
                SettingsStore store = context.privacyPolicyStore;
                if (store != null) {
                    // The stored version and the "version=1" logged just after must be kept in
                    // step; apply() writes asynchronously.
                    store.prefs.edit().putInt("accepted_policy_version", 1).apply();
                    EventLog.INSTANCE.record(context, "privacy.accepted", "version=1");
                    ((androidx.appcompat.app.AlertDialog) firstArg).dismiss();
                    // The callback is optional and runs only after the dialog has been dismissed.
                    Function0 onAccepted = (Function0) thirdArg;
                    if (onAccepted != null) {
                        onAccepted.invoke();
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("privacyPolicyStore");
                    throw null;
                }
            case 1:
                MainActivity.switchScrollView((MainActivity) secondArg, (ScrollView) firstArg, (ScrollView) thirdArg);
                return;
            case 2:
                int i = MainActivity.initialTab;
                // Kinds 2 and 3 differ only in whether the source is a List or a Set. Clearing
                // first makes the set equal the source exactly, and duplicates in a list collapse.
                Set set = (Set) secondArg;
                set.clear();
                CollectionsKt.addAll(set, (List) firstArg);
                // Every checkbox in the list is ticked, whatever values were copied.
                Iterator it = ((ArrayList) thirdArg).iterator();
                while (it.hasNext()) {
                    ((com.google.android.material.checkbox.MaterialCheckBox) it.next()).setChecked(true);
                }
                return;
            case 3:
                int i2 = MainActivity.initialTab;
                Set set2 = (Set) secondArg;
                set2.clear();
                CollectionsKt.addAll(set2, (Set) firstArg);
                Iterator it2 = ((ArrayList) thirdArg).iterator();
                while (it2.hasNext()) {
                    ((com.google.android.material.checkbox.MaterialCheckBox) it2.next()).setChecked(true);
                }
                return;
            default:
                int i3 = MainActivity.initialTab;
                // When the flag is false the click does nothing.
                if (((Ref.BooleanRef) firstArg).element) {
                    Context context2 = (MainActivity) secondArg;
                    Intent action = new Intent(context2, WhiteDnsVpnService.class)
                            .setAction("com.whitedns.vpn.action.CANCEL_CONNECTION_DELAY_TEST");
                    action.putExtra("extra_app_initiated", true)
                            .putExtra("extra_delay_test_id", (String) ((Ref.ObjectRef) thirdArg).element);
                    context2.startService(action);
                }
                return;
        }
    }
}
