/*
 * Click handler that saves split-tunnel settings built from the current mode and package
 * selection. It first removes the app's own package from the selection. If a mode other than Off
 * would then have no packages, it only refreshes the count label and saves nothing. Otherwise it
 * stores the settings and logs the mode and count. If the tunnel is started and the settings
 * changed, it moves the state to starting and asks the service to reconnect.
 */
package app.vpn;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;
import diagnostics.Diagnostics;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

public final
class SplitTunnelSaveListener implements View.OnClickListener
{
    public final
    TextView summaryView;

    /**
     * Shared mutable cell, so the click uses the mode chosen last rather than the mode at
     * construction.
     */
    public final
    Ref.ObjectRef modeHolder;

    /**
     * Live selection, read only at click time.
     */
    public final
    Set selection;

    public final
    MainActivity activity;

    public final
    MaterialButton button;

    public final
    Ref.BooleanRef refHolder;

    public
    SplitTunnelSaveListener(Ref.BooleanRef refHolder, Ref.ObjectRef modeHolder, TextView textView, MaterialButton materialButton, MainActivity mainActivity, Set set)
    {
        this.modeHolder = modeHolder;
        this.selection = set;
        this.activity = mainActivity;
        this.button = materialButton;
        this.refHolder = refHolder;
        this.summaryView = textView;
    }

    @Override // android.view.View.OnClickListener
    public
    void onClick(View view)
    {
        int initialTab = MainActivity.initialTab;
        Ref.ObjectRef modeRef = this.modeHolder;
        SplitTunnelMode mode = (SplitTunnelMode) modeRef.element;
        Set set = this.selection;
        Intrinsics.checkNotNullParameter(mode, "mode");
        MainActivity mainActivity = this.activity;
        String packageName = mainActivity.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // For example, a selection of {own package, X} is saved as {X}; an empty result is
        // rejected next unless the mode is Off.
        SplitTunnelSettings settings = new SplitTunnelSettings(mode, CollectionsKt.toSet(TextUtils2.withoutPackage(set, packageName)));
        SplitTunnelMode off = SplitTunnelMode.Off;
        Set set2 = settings.selectedPackages;
        SplitTunnelMode mode2 = settings.mode;
        // Off with an empty set is valid; any other mode needs at least one package.
        if (mode2 != off && set2.isEmpty())
        {
            MaterialButton saveButton = this.button;
            MainActivity.updateCountLabel(this.refHolder, modeRef, this.summaryView, saveButton, mainActivity, set);
            return;
        }
        SplitTunnelPreferenceStore preferenceStore = mainActivity.splitTunnelPreferenceStore;
        if (preferenceStore == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("splitTunnelPreferenceStore");
            throw null;
        }
        // The old settings are read before the write, so the comparison below sees the previous
        // value.
        SplitTunnelSettings previousSettings = preferenceStore.h();
        SplitTunnelPreferenceStore preferenceStore2 = mainActivity.splitTunnelPreferenceStore;
        if (preferenceStore2 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("splitTunnelPreferenceStore");
            throw null;
        }
        preferenceStore2.l(settings);
        Analytics.INSTANCE.log(mainActivity, "activity.splitTunnel.saved", "mode=" + mode2.key + " selected=" + set2.size());
        Diagnostics stateHolder = mainActivity.connectionStateHolder;
        // Reconnects only when the tunnel is already started and something changed; saving
        // identical settings, or saving while stopped, does nothing more.
        if (((ConnectionState2) stateHolder.state).equals(StartedState.INSTANCE) && !previousSettings.equals(settings))
        {
            StartingState newState = StartingState.INSTANCE;
            boolean flag = stateHolder.pending;
            // Moves the holder to starting while keeping its pending flag, then mirrors the new
            // state in the UI before sending the reconnect.
            stateHolder.state = newState;
            stateHolder.pending = flag;
            mainActivity.updateConnectionState(newState);
            mainActivity.sendServiceAction("com.whitedns.vpn.action.RECONNECT");
        }
    }
}
