/*
 * Integer callback that replaces one field of the ConnectionTestSettings held in a shared Ref and
 * then saves the result. The mode set at construction picks which of three fields takes the
 * incoming value, and copy$default keeps the other two. The Ref's element is replaced before the
 * save, so other code holding the same Ref sees the new settings even if the save then throws.
 */
package app.vpn;

import com.whitedns.vpn.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ConnectionTestSettingsUpdater implements Function1 {
    public final MainActivity activity;
    public final Ref.ObjectRef settingsHolder;
    public final int mode;

    public ConnectionTestSettingsUpdater(Ref.ObjectRef serviceScope, MainActivity mainActivity, int i) {
        this.mode = i;
        this.settingsHolder = serviceScope;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // The argument must be a non-null Integer: other types throw ClassCastException, and null
        // throws NullPointerException when unboxed.
        int iIntValue = ((Integer) obj).intValue();
        MainActivity mainActivity = this.activity;
        Ref.ObjectRef serviceScope = this.settingsHolder;
        switch (mode) {
            case 0:
                int i = MainActivity.initialTab;
                // Mask 6 (binary 110) keeps the current second and third fields and takes
                // iIntValue for the first; the zeros passed in the masked positions are ignored.
                ConnectionTestSettings connectionTestSettingsCopy$default = ConnectionTestSettings.copy$default((ConnectionTestSettings) serviceScope.element, iIntValue, 0, 0, 6);
                serviceScope.element = connectionTestSettingsCopy$default;
                // The store is read at call time, so an updater invoked before the activity sets
                // the store throws, after the Ref already holds the new settings.
                SettingsStore settingsStore = mainActivity.connectionTestSettingsPreferenceStore;
                if (settingsStore != null) {
                    settingsStore.saveTestSettings(connectionTestSettingsCopy$default);
                    return unit;
                }
                // throwUninitializedPropertyAccessException throws when the store has not been initialised; the throw null is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("connectionTestSettingsPreferenceStore");
                throw null;
            case 1:
                int i2 = MainActivity.initialTab;
                // Mask 5 (binary 101) keeps the first and third fields and puts iIntValue into the
                // second.
                ConnectionTestSettings connectionTestSettingsCopy$default2 = ConnectionTestSettings.copy$default((ConnectionTestSettings) serviceScope.element, 0, iIntValue, 0, 5);
                serviceScope.element = connectionTestSettingsCopy$default2;
                SettingsStore settingsStore2 = mainActivity.connectionTestSettingsPreferenceStore;
                if (settingsStore2 != null) {
                    settingsStore2.saveTestSettings(connectionTestSettingsCopy$default2);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("connectionTestSettingsPreferenceStore");
                throw null;
            default:
                int i3 = MainActivity.initialTab;
                // Every mode other than 0 or 1 lands here; mask 3 (binary 011) keeps the first two
                // fields and puts iIntValue into the third.
                ConnectionTestSettings connectionTestSettingsCopy$default3 = ConnectionTestSettings.copy$default((ConnectionTestSettings) serviceScope.element, 0, 0, iIntValue, 3);
                serviceScope.element = connectionTestSettingsCopy$default3;
                SettingsStore settingsStore3 = mainActivity.connectionTestSettingsPreferenceStore;
                if (settingsStore3 != null) {
                    settingsStore3.saveTestSettings(connectionTestSettingsCopy$default3);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("connectionTestSettingsPreferenceStore");
                throw null;
        }
    }
}
