/*
 * Routes one broadcast receiver class to five different owners, chosen by the integer type fixed
 * at construction. Type 0 checks measurement actions and posts work to the owner's scheduler. Type
 * 1 forwards battery plug state through a timer's handler, and type 2 notifies a night mode
 * manager. Type 3 turns VPN state broadcasts into analytics events, flag changes and a state
 * update on MainActivity, and forwards test-result broadcasts to its dialog callback. Any other
 * type rebuilds the state and updates a tile, using the same string-to-state mapping as type 3, so
 * both mappings must change together.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsTileService;

import androidx.appcompat.app.AppCompatDelegateImpl;

import util.IntHashUtils;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.FeatureFlags;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.WorkerScheduler;
import com.google.zxing.client.android.InactivityTimer;

import kotlin.jvm.functions.Function1;
import app.vpn.Analytics;
import app.vpn.ConnectionState2;
import app.vpn.DailyLimitReached;
import app.vpn.ErrorState;
import app.vpn.StartedState;
import app.vpn.StartingState;
import app.vpn.StoppedState;
import app.vpn.StoppingStates;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppBroadcastReceiver extends BroadcastReceiver {
    /**
     * Selects the onReceive branch; it is final and never changes after construction.
     */
    public final int type;
    /**
     * Owner object that the chosen branch casts to its expected type; it is held for the
     * receiver's lifetime.
     */
    public final Object target;

    /**
     * Type 0 expects a MeasurementComponent, 1 an InactivityTimer, 2 an AutoNightModeManager, 3 a MainActivity, any
     * other value a WhiteDnsTileService; a mismatch fails with ClassCastException on the first
     * broadcast.
     */
    public AppBroadcastReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Shortcut for the type 0 receiver.
     */
    public AppBroadcastReceiver(MeasurementComponent appMeasurementService) {
        this.type = 0;
        this.target = appMeasurementService;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // The singleton states are read once up front, so the mapping expressions and equality
        // checks below all use these same references.
        ConnectionState2 stopped = StoppedState.INSTANCE;
        ConnectionState2 dailyLimit = DailyLimitReached.INSTANCE;
        ConnectionState2 stopping = StoppingStates.INSTANCE;
        ConnectionState2 started = StartedState.INSTANCE;
        ConnectionState2 starting = StartingState.INSTANCE;
        switch (this.type) {
            case 0: {
                Object owner = this.target;
                // A null intent or null action is only logged as a warning and ignored;
                // requireInitialized is called on the logger before each use.
                if (intent == null) {
                    ComponentLogger logger = ((MeasurementComponent) owner).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.warning.log("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    ComponentLogger logger = ((MeasurementComponent) owner).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.warning.log("App receiver called with null action");
                    return;
                }
                // The hash comparison is a cheap pre-filter and equals confirms the match, so a
                // colliding action still ends at scanType -1 and the unknown-action warning.
                // scanType 0 means triggers and 1 means batches.
                int hashCode = action.hashCode();
                int scanType = -1;
                if (hashCode != -1928239649) {
                    if (hashCode == 1279883384 && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                        scanType = 1;
                    }
                } else if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    scanType = 0;
                }
                if (scanType != 0) {
                    if (scanType != 1) {
                        ComponentLogger logger = ((MeasurementComponent) owner).logger;
                        MeasurementComponent.requireInitialized(logger);
                        logger.warning.log("App receiver called with unknown action");
                        return;
                    }
                    ComponentLogger logger = ((MeasurementComponent) owner).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.verbose.log("[sgtm] App Receiver notified batches are available");
                    WorkerScheduler scheduler = ((MeasurementComponent) owner).scheduler;
                    MeasurementComponent.requireInitialized(scheduler);
                    // Batch notifications are posted to the scheduler instead of being handled
                    // inside onReceive.
                    scheduler.post(new DispatchRunnable(6, this));
                    return;
                }
                com.google.android.gms.internal.measurement.T1_2.a();
                // Trigger notifications are scheduled only when the trigger feature flag is
                // enabled; otherwise the broadcast is dropped with no log.
                if (((MeasurementComponent) owner).config.isEnabled(null, FeatureFlags.TRIGGER_NOTIFICATIONS)) {
                    ComponentLogger logger = ((MeasurementComponent) owner).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.verbose.log("App receiver notified triggers are available");
                    WorkerScheduler scheduler = ((MeasurementComponent) owner).scheduler;
                    MeasurementComponent.requireInitialized(scheduler);
                    scheduler.post(new DispatchRunnable(7, (MeasurementComponent) owner));
                    return;
                }
                return;
            }
            case 1: {
                Object owner = this.target;
                // Other actions are ignored. A missing plugged extra defaults to -1 and so counts
                // as running on battery; the result is applied through the timer's handler, not
                // directly.
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // A "plugged" value of zero or less means the device runs on battery.
                    boolean onBattery = intent.getIntExtra("plugged", -1) <= 0;
                    ((InactivityTimer) owner).handler.post(() -> ((InactivityTimer) owner).onBattery(onBattery));
                    return;
                }
                return;
            }
            case 2:
                ((AppCompatDelegateImpl.AutoNightModeManager) this.target).onChange();
                return;
            case 3: {
                Object owner = this.target;
                // These checks throw on a null context or intent before any work is done.
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                int hashCode = action.hashCode();
                // Hash pre-filter again: the first value matches the delay-test action, and the
                // inner values match the state and speed-test actions, each confirmed by equals.
                if (hashCode != -1991386649) {
                    if (hashCode == -541328279) {
                        if (action.equals("com.whitedns.vpn.action.STATE_CHANGED")) {
                            // The previous state is read before anything else in this branch, so
                            // the transition checks below compare it with the incoming state.
                            ConnectionState2 previous = (ConnectionState2) ((MainActivity) owner).connectionStateHolder.state;
                            String stringExtra = intent.getStringExtra("extra_state");
                            String stringExtra2 = intent.getStringExtra("extra_error");
                            // A missing or unknown extra_state maps to Stopped, and Error takes
                            // extra_error as its message. Example: extra_state "Error" with no
                            // extra_error gives ErrorState("").
                            ConnectionState2 state = Intrinsics.areEqual(stringExtra, "Starting") ? starting : Intrinsics.areEqual(stringExtra, "Started") ? started : Intrinsics.areEqual(stringExtra, "Stopping") ? stopping : Intrinsics.areEqual(stringExtra, "DailyLimitReached") ? dailyLimit : Intrinsics.areEqual(stringExtra, "Error") ? new ErrorState(stringExtra2 == null ? "" : stringExtra2) : stopped;
                            String name = null;
                            // Only transitions produce events: entering Started from any other
                            // state gives vpn_connected, and Starting to Error gives
                            // connection_try_failed. A repeated Started broadcast logs nothing.
                            if (!previous.equals(started) && state.equals(started)) {
                                name = "vpn_connected";
                            } else if (previous.equals(starting) && (state instanceof ErrorState)) {
                                name = "connection_try_failed";
                            }
                            if (name != null) {
                                // Each event goes both to the app's own Analytics log and to
                                // Firebase.
                                Analytics.INSTANCE.log((MainActivity) owner, "analytics.event", "name=" + name);
                                FirebaseAnalytics.getInstance(((MainActivity) owner).getApplicationContext()).logEvent(name, null);
                            }
                            // autoReconnect marks a Started to Stopping transition, so the later
                            // Stopped broadcast can be reported as vpn_disconnected.
                            if (previous.equals(started) && state.equals(stopping)) {
                                ((MainActivity) owner).autoReconnect = true;
                            }
                            // vpn_disconnected is set only while autoReconnect is true, and the
                            // flag is then cleared. Started or Error also clears it, so a Stopping
                            // that ends in Started or Error never reports a disconnect.
                            if (state.equals(stopped)) {
                                if (((MainActivity) owner).autoReconnect) {
                                    name = "vpn_disconnected";
                                }
                                if (name != null) {
                                    Analytics.INSTANCE.log((MainActivity) owner, "analytics.event", "name=" + name);
                                    FirebaseAnalytics.getInstance(((MainActivity) owner).getApplicationContext()).logEvent(name, null);
                                }
                                ((MainActivity) owner).autoReconnect = false;
                            } else if (state.equals(started) || (state instanceof ErrorState)) {
                                ((MainActivity) owner).autoReconnect = false;
                            }
                            // The message part is added only for ErrorState; every other state
                            // logs just its name.
                            Analytics.INSTANCE.log(context, "activity.stateChanged", IntHashUtils.concat(new StringBuilder("state="), state.name, state instanceof ErrorState ? " message=" + ((ErrorState) state).message : ""));
                            // Any state other than Starting ends a pending connect request.
                            if (!state.equals(starting)) {
                                ((MainActivity) owner).connectPending = false;
                            }
                            // restartWithRefresh runs only on entry into Started, not on repeated
                            // Started broadcasts.
                            if (state.equals(started) && !previous.equals(started)) {
                                ((MainActivity) owner).restartWithRefresh();
                            }
                            // Both transitional states, Starting and Stopping, call
                            // resetConnection.
                            if (state.equals(starting) || state.equals(stopping)) {
                                MainActivity.resetConnection((MainActivity) owner);
                            }
                            // Missing extras default to 0, empty strings, false and an empty list,
                            // so applyConnectionState gets no null from these string and list
                            // extras.
                            long longExtra = intent.getLongExtra("extra_session_started_at_elapsed_ms", 0L);
                            String stringExtra3 = intent.getStringExtra("extra_connection_country_flag");
                            if (stringExtra3 == null) {
                                stringExtra3 = "";
                            }
                            intent.getStringExtra("extra_debug_fronting_ip");
                            String stringExtra4 = intent.getStringExtra("extra_connection_details");
                            if (stringExtra4 == null) {
                                stringExtra4 = "";
                            }
                            String stringExtra5 = intent.getStringExtra("extra_active_subscription_id");
                            if (stringExtra5 == null) {
                                stringExtra5 = "";
                            }
                            String stringExtra6 = intent.getStringExtra("extra_active_connection_tag");
                            if (stringExtra6 == null) {
                                stringExtra6 = "";
                            }
                            String stringExtra7 = intent.getStringExtra("extra_active_connection_fingerprint");
                            if (stringExtra7 == null) {
                                stringExtra7 = "";
                            }
                            String str = stringExtra7;
                            int intExtra = intent.getIntExtra("extra_chain_hop_count", 0);
                            boolean booleanExtra = intent.getBooleanExtra("extra_live_selector_ready", false);
                            Iterable<String> stringArrayListExtra = intent.getStringArrayListExtra("extra_selectable_connection_fingerprints");
                            if (stringArrayListExtra == null) {
                                stringArrayListExtra = EmptyList.INSTANCE;
                            }
                            ((MainActivity) owner).applyConnectionState(state, longExtra, stringExtra3, stringExtra4, stringExtra5, stringExtra6, str, intExtra, booleanExtra, CollectionsKt.toList(stringArrayListExtra), intent.getBooleanExtra("extra_always_on", false), intent.getBooleanExtra("extra_lockdown", false));
                            // A notice is shown as a long toast only when it is present and not
                            // blank.
                            String stringExtra8 = intent.getStringExtra("extra_notice");
                            if (stringExtra8 != null) {
                                String str2 = StringsKt.isBlank(stringExtra8) ? null : stringExtra8;
                                if (str2 != null) {
                                    Toast.makeText((MainActivity) owner, str2, 1).show();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Speed-test and delay-test broadcasts both go to the same
                    // activeSubscriptionDialog callback with the intent unchanged, and are skipped
                    // when that callback is null.
                    if (hashCode == 979743139 && action.equals("com.whitedns.vpn.action.CONNECTION_SPEED_TEST_CHANGED")) {
                        Function1 handler = ((MainActivity) owner).activeSubscriptionDialog;
                        if (handler != null) {
                            handler.invoke(intent);
                        }
                    }
                    return;
                }
                if (action.equals("com.whitedns.vpn.action.CONNECTION_DELAY_TEST_CHANGED")) {
                    Function1 handler = ((MainActivity) owner).activeSubscriptionDialog;
                    if (handler != null) {
                        handler.invoke(intent);
                    }
                    return;
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Only state broadcasts update the tile; every other action is ignored.
                if (Intrinsics.areEqual(intent.getAction(), "com.whitedns.vpn.action.STATE_CHANGED")) {
                    String stringExtra9 = intent.getStringExtra("extra_state");
                    String stringExtra10 = intent.getStringExtra("extra_error");
                    ConnectionState2 state = Intrinsics.areEqual(stringExtra9, "Starting") ? starting : Intrinsics.areEqual(stringExtra9, "Started") ? started : Intrinsics.areEqual(stringExtra9, "Stopping") ? stopping : Intrinsics.areEqual(stringExtra9, "DailyLimitReached") ? dailyLimit : Intrinsics.areEqual(stringExtra9, "Error") ? new ErrorState(stringExtra10 == null ? "" : stringExtra10) : stopped;
                    ((WhiteDnsTileService) this.target).updateTile(state);
                    return;
                }
                return;
            }
        }
    }
}
