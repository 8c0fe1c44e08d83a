/*
 * Handles a tap on a connection choice in MainActivity in one of two modes. In chain mode it
 * writes the choice into one slot of the connection chain settings and applies them. Otherwise it
 * compares the tapped profile and type filter with what is saved for the selected subscription and
 * saves the type filter. It then asks for a restart, tells the running service to switch, or saves
 * the choice and reconnects. Both paths end with MainActivity.resetConnection, and a set
 * chainTarget flag stops the click before any of this.
 */
package app.vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;
import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Set;

public final class ConnectClickListener implements View.OnClickListener {
    /**
     * Shared mutable flag; while its element is true every click is ignored, and the final
     * resetConnection is skipped too.
     */
    public final Ref.BooleanRef chainTarget;
    public final boolean chainMode;
    /**
     * Null stands for automatic selection.
     */
    public final ConnectionProfile selectedProfile;
    public final String subscriptionId;
    public final MainActivity activity;
    public final ChainPosition chainStore;
    public final Set selectedTypes;

    public ConnectClickListener(Ref.BooleanRef chainTarget, boolean chainMode, ConnectionProfile connectionProfile, String subscriptionId, MainActivity mainActivity, ChainPosition chainPosition, Set selectedTypes) {
        this.chainTarget = chainTarget;
        this.chainMode = chainMode;
        this.selectedProfile = connectionProfile;
        this.subscriptionId = subscriptionId;
        this.activity = mainActivity;
        this.chainStore = chainPosition;
        this.selectedTypes = selectedTypes;
    }

    @Override
    public final void onClick(View view) {
        if (chainTarget.element) {
            return;
        }
        boolean chainMode = this.chainMode;
        ConnectionProfile selectedProfile = this.selectedProfile;
        MainActivity activity = this.activity;
        if (chainMode) {
            ConnectionChainHop connectionChainHop;
            if (selectedProfile == null) {
                // Without a profile the slot is left to automatic choice; with one, the slot is
                // pinned to that subscription and fingerprint.
                connectionChainHop = new ConnectionChainHop(ChainSlotMode.Automatic, null);
            } else {
                String subscriptionId = this.subscriptionId;
                String fingerprint = selectedProfile.fingerprint;
                Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
                connectionChainHop = new ConnectionChainHop(ChainSlotMode.Fixed, new ConnectionChainProfileRef(subscriptionId, fingerprint));
            }
            SettingsStore chainPreferences = activity.connectionChainPreferenceStore;
            if (chainPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectionChainPreferenceStore");
                throw null;
            }
            ConnectionChainSettings settings = chainPreferences.getSettings();
            ChainPosition chainPosition = this.chainStore;
            // Chain mode requires a chain position, and a null one throws here.
            Intrinsics.checkNotNull(chainPosition);
            ConnectionChainSettings withSlot = settings.withSlot(chainPosition, connectionChainHop);
            activity.applyConnectionChain(withSlot);
            // The last action is replayed only when the slot write actually changed the settings.
            if (!settings.equals(withSlot)) {
                activity.pendingAction = activity.lastAction;
            }
        } else {
            int firstTab = MainActivity.initialTab;
            // The subscription in use is read fresh from a new SubscriptionStore, and every
            // preference read or written below is keyed by this id.
            SubscriptionStore subscriptionStore = new SubscriptionStore(activity);
            String selectedId = subscriptionStore.getSelectedId();
            SettingsStore selectionStore = activity.connectionSelectionPreferenceStore;
            if (selectionStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                throw null;
            }
            ConnectionProfile subscriptionProfile = selectionStore.findSubscriptionProfile(selectedId, activity.connectionEntries);
            SettingsStore typesStore = activity.connectionSelectionPreferenceStore;
            if (typesStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                throw null;
            }
            Set profileTypes = typesStore.getProfileTypes(selectedId, activity.connectionEntries);
            List connectionEntries = activity.connectionEntries;
            Set types = this.selectedTypes;
            Set requestedTypes = UiHelpers.filterTypes(connectionEntries, types);
            // The choice counts as unchanged only when the saved and tapped fingerprints match
            // and, in automatic mode, the saved types also equal the requested ones; an explicit
            // profile ignores types. Example: saved and tapped both null, saved types {a} and
            // requested {a,b} give true.
            boolean selectionChanged = (Intrinsics.areEqual(subscriptionProfile != null ? subscriptionProfile.fingerprint : null, selectedProfile != null ? selectedProfile.fingerprint : null) && (selectedProfile != null || profileTypes.equals(requestedTypes))) ? false : true;
            SettingsStore writeStore = activity.connectionSelectionPreferenceStore;
            if (writeStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                throw null;
            }
            List profiles = activity.connectionEntries;
            Intrinsics.checkNotNullParameter(profiles, "profiles");
            Set typesToSave = UiHelpers.filterTypes(profiles, types);
            SharedPreferences.Editor editor = writeStore.prefs.edit();
            // The type filter is saved before any branch below, even when the restart toast is
            // shown. An empty filter removes the key instead of storing an empty set.
            if (typesToSave.isEmpty()) {
                editor.remove("types:".concat(selectedId));
            } else {
                editor.putStringSet("types:".concat(selectedId), typesToSave);
            }
            editor.apply();
            Diagnostics diagnostics = activity.connectionStateHolder;
            // True only when the VPN is Started and its active server name equals the selected
            // subscription id.
            boolean runningForSubscription = ((ConnectionState2) diagnostics.state).equals(StartedState.started) && Intrinsics.areEqual(activity.activeServerName, selectedId);
            // A running connection that cannot switch in place, because auto-connect is off or the
            // fingerprint is not among selectableFingerprints, only gets a long toast, and the
            // profile choice is not saved.
            if (selectedProfile != null && runningForSubscription && (!activity.autoConnect || !activity.selectableFingerprints.contains(selectedProfile.fingerprint))) {
                Toast.makeText(activity, R.string.connection_source_restart_required, 1).show();
            } else {
                // Compares the tapped fingerprint with activity.dnsServer; without a tapped
                // profile this is false.
                boolean fingerprintChanged = selectedProfile != null ? !Intrinsics.areEqual(activity.dnsServer, selectedProfile.fingerprint) : false;
                // A live switch goes to the service as an intent that carries the subscription id
                // and fingerprint. This branch does not call saveSubscriptionProfile itself.
                if (selectedProfile != null && runningForSubscription && (selectionChanged || fingerprintChanged)) {
                    Analytics.INSTANCE.track(activity, "activity.connection.switch.requested", "profile=" + selectedProfile.tag);
                    activity.startService(new Intent(activity, WhiteDnsVpnService.class).setAction("com.whitedns.vpn.action.SWITCH_CONNECTION").putExtra("extra_app_initiated", true).putExtra("extra_subscription_id", selectedId).putExtra("extra_connection_fingerprint", selectedProfile.fingerprint));
                    Toast.makeText(activity, R.string.connection_source_switching, 0).show();
                } else if (selectionChanged) {
                    SettingsStore saveStore = activity.connectionSelectionPreferenceStore;
                    if (saveStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                        throw null;
                    }
                    saveStore.saveSubscriptionProfile(selectedId, selectedProfile);
                    Analytics analytics = Analytics.INSTANCE;
                    String mode = selectedProfile == null ? "automatic" : "explicit";
                    String profileName = null;
                    if (selectedProfile != null) {
                        profileName = selectedProfile.tag;
                    }
                    // Types are logged sorted and comma-joined with no limit, so {b,a} is logged
                    // as "a,b".
                    analytics.track(activity, "activity.connection.selected", "mode=" + mode + " profile=" + (profileName == null ? "" : profileName) + " types=" + CollectionsKt.joinToString(CollectionsKt.sorted(requestedTypes), ",", "", "", -1, "...", null));
                    activity.refreshConnectionSelector();
                    activity.updateLocationRow();
                    // Only a connection that is already Started is restarted. The state is set to
                    // Starting first, with the pending flag kept as it was, so the UI shows
                    // Starting before the reconnect action is sent.
                    if (((ConnectionState2) diagnostics.state).equals(StartedState.started)) {
                        StartingState starting = StartingState.starting;
                        boolean flag = diagnostics.pending;
                        diagnostics.state = starting;
                        diagnostics.pending = flag;
                        activity.updateConnectionState(starting);
                        activity.sendServiceAction("com.whitedns.vpn.action.RECONNECT");
                    }
                }
            }
        }
        // Runs after every branch, including the restart toast.
        MainActivity.resetConnection(activity);
    }
}
