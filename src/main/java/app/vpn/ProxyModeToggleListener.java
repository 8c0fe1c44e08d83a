/*
 * Saves and applies the connection mode chosen in a toggle group. On a check event in an enabled
 * group it maps the checked button to Proxy or Vpn. Only when that differs from the stored mode
 * does it write the mode, log it and refresh the mode views. If a connection is already started,
 * it also asks the matching side to reconnect.
 */
package app.vpn;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.whitedns.vpn.MainActivity;
import diagnostics.Diagnostics;

import kotlin.jvm.internal.Intrinsics;

public final class ProxyModeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final MainActivity activity;
    public final MaterialButtonToggleGroup toggleGroup;

    public ProxyModeToggleListener(MaterialButtonToggleGroup materialButtonToggleGroup, MainActivity mainActivity) {
        this.toggleGroup = materialButtonToggleGroup;
        this.activity = mainActivity;
    }

    @Override // MaterialButtonToggleGroup.OnButtonCheckedListener
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i, boolean z) {
        // Uncheck events and events from a disabled group are ignored, so only a real selection
        // can change the mode.
        if (z && this.toggleGroup.isEnabled()) {
            MainActivity mainActivity = this.activity;
            View view = mainActivity.proxyModeButton;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("proxyModeButton");
                throw null;
            }
            ConnectionMode mode;
            // Any button other than proxyModeButton selects Vpn.
            if (i == view.getId()) {
                mode = ConnectionMode.Proxy;
            } else {
                mode = ConnectionMode.Vpn;
            }
            ConnectionModePreferenceStore store = mainActivity.connectionModePreferenceStore;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectionModePreferenceStore");
                throw null;
            }
            if (store.getMode() != mode) {
                ConnectionModePreferenceStore store2 = mainActivity.connectionModePreferenceStore;
                if (store2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionModePreferenceStore");
                    throw null;
                }
                SharedPreferences.Editor editor = store2.preferences.edit();
                String value = mode.value;
                // apply makes the new value visible at once to readers of the same preferences and
                // writes it to storage asynchronously.
                editor.putString("mode", value).apply();
                AppLog.INSTANCE.log(mainActivity, "activity.connectionMode.saved", "mode=".concat(value));
                mainActivity.refreshConnectionModeViews(true);
                Diagnostics state = mainActivity.connectionStateHolder;
                // A reconnect is sent only when the held state equals StartedState; otherwise only
                // the saved preference and the views change.
                if (((ConnectionState2) state.state).equals(StartedState.INSTANCE)) {
                    if (mode == ConnectionMode.Vpn) {
                        mainActivity.sendVpnAction("com.whitedns.vpn.action.RECONNECT");
                    } else {
                        // For proxy mode, the held state moves to StartingState with pending
                        // unchanged and is rendered before the reconnect is sent; the Vpn branch
                        // sends its action without this step.
                        StartingState connecting = StartingState.INSTANCE;
                        boolean a = state.pending;
                        state.state = connecting;
                        state.pending = a;
                        mainActivity.renderConnectionState(connecting);
                        mainActivity.sendProxyAction("com.whitedns.vpn.action.RECONNECT");
                    }
                }
            }
        }
    }
}
