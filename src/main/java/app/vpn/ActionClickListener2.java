/*
 * Carries out the clicks on the main screen's buttons. One listener class is created per button,
 * and the action code given to the constructor picks which switch branch runs on every click. The
 * branches drive the connection through the shared connectionStateHolder, whose state and pending
 * fields decide whether a click connects, disconnects, refreshes, or is ignored. Other branches
 * open single-choice pickers for location, routing mode and DNS mode, apply noise settings, handle
 * the LAN proxy clipboard and password, or open system and external screens. Most branches read
 * lateinit preference stores and view fields on MainActivity, so the activity must have set them
 * up before the first click.
 */
package app.vpn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.whitedns.vpn.MainActivity;

import kotlin.NoWhenBranchMatchedException;
import diagnostics.Diagnostics;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import util.IntHashUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stateless apart from its two final fields, so one instance can serve one button for the life of
 * the activity. An action code outside 0 to 16 falls into the default branch, which saves the
 * connection options.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Fixed at construction and read on every click to pick the branch in onClick.
     */
    public final int action;
    public final MainActivity activity;

    public ActionClickListener2(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every branch works only through this activity's fields and methods. None of them uses
        // the clicked view.
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                // Connection reset is handed entirely to the static MainActivity helper.
                MainActivity.resetConnection(mainActivity);
                return;
            case 1: {
                int i2 = MainActivity.initialTab;
                String str2 = null;
                Analytics analytics = Analytics.INSTANCE;
                // Analytics.started is a static flag, so the capture-start event is logged only on
                // the first click of this button while the flag stays set. Later clicks skip the
                // log.
                if (!Analytics.started) {
                    Analytics.started = true;
                    analytics.log(mainActivity, "diagnostics.capture.start", "");
                }
                // The holder's state is cast to ConnectionState2 at each read. Its pending flag is
                // read here before the state is mapped to an action.
                Diagnostics diagnostics = mainActivity.connectionStateHolder;
                boolean z = diagnostics.pending;
                StartedState startedState = StartedState.started;
                StartingState startingState = StartingState.starting;
                StoppingStates stoppingStates = StoppingStates.stopping;
                // A pending transition into starting/started leaves the click without an action
                if (!z || !((ConnectionState2) diagnostics.state).equals(startingState) && !((ConnectionState2) diagnostics.state).equals(startedState)) {
                    // Maps the state to the next action. Starting or started gives DISCONNECT.
                    // Stopped, daily-limit-reached or any ErrorState gives CONNECT. Stopping
                    // leaves str2 null. Any other state throws NoWhenBranchMatchedException. For
                    // example, an ErrorState with pending true passes the check above, because it
                    // is neither starting nor started, and so resolves to CONNECT.
                    ConnectionState2 connectionState = (ConnectionState2) diagnostics.state;
                    if (!connectionState.equals(startingState) && !connectionState.equals(startedState)) {
                        if (!connectionState.equals(StoppedState.STOPPED) && !connectionState.equals(DailyLimitReached.DAILY_LIMIT_REACHED) && !(connectionState instanceof ErrorState)) {
                            if (!connectionState.equals(stoppingStates)) {
                                throw new NoWhenBranchMatchedException();
                            }
                        } else {
                            str2 = "com.whitedns.vpn.action.CONNECT";
                        }
                    } else {
                        str2 = "com.whitedns.vpn.action.DISCONNECT";
                    }
                }
                // A null action means the click is ignored. The log records the live state, the
                // state stored by ProxyConfigUtils, and the always-on and lockdown flags, so the
                // ignored click can be told apart from a failed one.
                if (str2 == null) {
                    String str3 = ((ConnectionState2) diagnostics.state).name;
                    ConnectionState2 connectionState2 = ProxyConfigUtils.readRuntimeState(mainActivity);
                    boolean z2 = mainActivity.alwaysOnEnabled;
                    boolean z3 = mainActivity.forceAlwaysOn;
                    analytics.log(mainActivity, "button.click.ignored",
                            "currentState=" + str3 + " storedState=" + connectionState2.name + " alwaysOn=" + z2 + " lockdown=" + z3);
                } else {
                    analytics.log(mainActivity, "button.click", "currentState=" + ((ConnectionState2) diagnostics.state).name + " nextAction=" + str2);
                    if (str2.equals("com.whitedns.vpn.action.CONNECT")) {
                        // Connect runs only when both inputs pass validation, each called with
                        // false and true. It also needs showPrivacyPolicyIfNeeded to return false.
                        // When that returns true, no connect is requested from this click, and the
                        // MainActivityActions instance is handed to it instead.
                        if (mainActivity.validateFrontingIpInput(false, true) && mainActivity.validateDnsPrivacyInput(false, true) && !mainActivity.showPrivacyPolicyIfNeeded(new MainActivityActions(mainActivity, 3))) {
                            mainActivity.requestConnect("com.whitedns.vpn.action.CONNECT");
                        }
                    } else if (str2.equals("com.whitedns.vpn.action.DISCONNECT")) {
                        // Disconnect clears connectPending, then moves the holder to stopping
                        // while writing back the pending flag it had. The UI is updated before the
                        // service is told to disconnect. Because the state is already stopping, a
                        // second click before the service answers maps to no action and is logged
                        // as ignored.
                        mainActivity.connectPending = false;
                        boolean z4 = diagnostics.pending;
                        diagnostics.state = stoppingStates;
                        diagnostics.pending = z4;
                        mainActivity.updateConnectionState(stoppingStates);
                        mainActivity.sendServiceAction("com.whitedns.vpn.action.DISCONNECT");
                    }
                }
                return;
            }
            case 2: {
                Diagnostics diagnostics2 = mainActivity.connectionStateHolder;
                // Refresh is allowed only while started and only when both inputs validate.
                // Otherwise the click does nothing.
                if (!((ConnectionState2) diagnostics2.state).equals(StartedState.started) || !mainActivity.validateFrontingIpInput(false, true) || !mainActivity.validateDnsPrivacyInput(false, true)) {
                    return;
                }
                // The current subscription id is the key for the profile lookups below.
                String subscriptionId = new SubscriptionStore(mainActivity).getCurrentSubscriptionId();
                // The toast is shown only when every check in this chain holds: entries exist, no
                // country is saved, there is no subscription profile and there are no profile
                // types for this id, no chain is configured, and the fronting IP list is empty.
                // The refresh below goes ahead whether or not the toast appeared.
                if (!mainActivity.connectionEntries.isEmpty()) {
                    SettingsStore settingsStore = mainActivity.locationPreferenceStore;
                    if (settingsStore == null) {
                        // Each lateinit store is checked before use, and this call throws if it
                        // was never assigned. An uninitialized store therefore ends the click with
                        // an exception rather than a null dereference later on.
                        Intrinsics.throwUninitializedPropertyAccessException("locationPreferenceStore");
                        throw null;
                    }
                    if (settingsStore.getCountryCode() == null) {
                        SettingsStore settingsStore2 = mainActivity.connectionSelectionPreferenceStore;
                        if (settingsStore2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                            throw null;
                        }
                        if (settingsStore2.findSubscriptionProfile(subscriptionId, mainActivity.connectionEntries) == null) {
                            SettingsStore settingsStore3 = mainActivity.connectionSelectionPreferenceStore;
                            if (settingsStore3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("connectionSelectionPreferenceStore");
                                throw null;
                            }
                            if (settingsStore3.getProfileTypes(subscriptionId, mainActivity.connectionEntries).isEmpty()) {
                                SettingsStore settingsStore4 = mainActivity.connectionChainPreferenceStore;
                                if (settingsStore4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("connectionChainPreferenceStore");
                                    throw null;
                                }
                                if (!settingsStore4.getSettings().hasChain()) {
                                    SettingsStore settingsStore5 = mainActivity.frontingIpPreferenceStore;
                                    if (settingsStore5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("frontingIpPreferenceStore");
                                        throw null;
                                    }
                                    if (settingsStore5.getFrontingIpList().isEmpty()) {
                                        Toast.makeText(mainActivity, 2131820736, 1).show();
                                    }
                                }
                            }
                        }
                    }
                }
                // Same order as disconnect: log, clear connectPending, move the holder to starting
                // with pending kept as it was, update the UI, and only then send REFRESH to the
                // service.
                Analytics.INSTANCE.log(mainActivity, "button.refresh", "currentState=".concat(((ConnectionState2) diagnostics2.state).name));
                mainActivity.connectPending = false;
                StartingState startingState = StartingState.starting;
                boolean z5 = diagnostics2.pending;
                diagnostics2.state = startingState;
                diagnostics2.pending = z5;
                mainActivity.updateConnectionState(startingState);
                mainActivity.sendServiceAction("com.whitedns.vpn.action.REFRESH");
                return;
            }
            case 3: {
                Diagnostics diagnostics3 = mainActivity.connectionStateHolder;
                // The location picker cannot be opened while a transition is in progress.
                if (((ConnectionState2) diagnostics3.state).equals(StartingState.starting) || ((ConnectionState2) diagnostics3.state).equals(StoppingStates.stopping)) {
                    return;
                }
                Object options;
                // With no candidates, the picker offers only the default location.
                if (((List) mainActivity.connectionCandidates).isEmpty()) {
                    options = CollectionsKt.listOf(mainActivity.createDefaultLocation());
                } else {
                    SettingsStore settingsStore6 = mainActivity.locationPreferenceStore;
                    if (settingsStore6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locationPreferenceStore");
                        throw null;
                    }
                    // The saved country decides both whether an extra option is built and which
                    // item starts checked.
                    String countryCode = settingsStore6.getCountryCode();
                    // The saved country becomes an extra option when it is not among the candidates
                    LocationSelectorOption extraOption;
                    findExtra:
                    {
                        // The labelled blocks act as an early exit. If any candidate already has
                        // the saved code, extraOption is null. If none matches, control breaks out
                        // of notListed and the country is looked up in the catalog. A null saved
                        // code skips the lookup.
                        if (countryCode != null) {
                            Object candidates = mainActivity.connectionCandidates;
                            notListed:
                            {
                                if (candidates == null || !((Collection) candidates).isEmpty()) {
                                    Iterator it = ((Iterable) candidates).iterator();
                                    do {
                                        if (!it.hasNext()) {
                                            break notListed;
                                        }
                                    } while (!Intrinsics.areEqual(((LocationSelectorOption) it.next()).countryCode, countryCode));
                                    extraOption = null;
                                    break findExtra;
                                }
                            }
                            Object lock = CountryCatalog.lock;
                            // The country name is resolved for the first locale in the current
                            // configuration.
                            Locale locale = mainActivity.getResources().getConfiguration().getLocales().get(0);
                            Intrinsics.checkNotNullExpressionValue(locale, "get(...)");
                            ConnectionCountry country = CountryCatalog.findCountry(countryCode, locale);
                            if (country != null) {
                                // The label is the flag, a space, then the country name. A code
                                // the catalog does not know gives no extra option.
                                extraOption = new LocationSelectorOption(country.code, country.flag + " " + country.country);
                            } else {
                                extraOption = null;
                            }
                        } else {
                            extraOption = null;
                        }
                    }
                    // Without an extra option the candidates are shown as they stand, with no
                    // default entry in front.
                    if (extraOption == null) {
                        options = mainActivity.connectionCandidates;
                    } else {
                        // With an extra option the list becomes the default location, then the
                        // extra option, then the candidates whose code is non-null and differs
                        // from the saved one. For example, saved NL with candidates DE, FR and one
                        // null-code entry gives default, NL, DE, FR. The null-code entry is
                        // dropped.
                        List listOf = CollectionsKt.listOf(new LocationSelectorOption[]{mainActivity.createDefaultLocation(), extraOption});
                        Object list2 = mainActivity.connectionCandidates;
                        ArrayList arrayList = new ArrayList<>();
                        Iterator it2 = ((Iterable) list2).iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            String str4 = ((LocationSelectorOption) next).countryCode;
                            if (str4 != null && !str4.equals(countryCode)) {
                                arrayList.add(next);
                            }
                        }
                        options = CollectionsKt.plus(listOf, arrayList);
                    }
                }
                SettingsStore settingsStore7 = mainActivity.locationPreferenceStore;
                if (settingsStore7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("locationPreferenceStore");
                    throw null;
                }
                // The checked index is the position of the first option whose code equals the
                // saved code, or 0 when none matches. With default, NL, DE, FR and a saved NL it
                // is 1. A null saved code matches the first option whose code is also null.
                String countryCode2 = settingsStore7.getCountryCode();
                Iterator it3 = ((List) options).iterator();
                int i3 = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        i3 = -1;
                        break;
                    } else if (Intrinsics.areEqual(((LocationSelectorOption) it3.next()).countryCode, countryCode2)) {
                        break;
                    } else {
                        i3++;
                    }
                }
                Integer num = i3 >= 0 ? Integer.valueOf(i3) : null;
                int checkedIndex = num != null ? num.intValue() : 0;
                // The label list is sized to the option count and filled in the same order, so a
                // dialog position is also an index into options.
                ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) options, 10));
                for (Iterator it4 = ((Iterable) options).iterator(); it4.hasNext();) {
                    LocationSelectorOption locationSelectorOption3 = (LocationSelectorOption) it4.next();
                    // Right-to-left layouts get a right-to-left mark in front of each label
                    labels.add(mainActivity.getResources().getConfiguration().getLayoutDirection() == 1
                            ? IntHashUtils.concat("\u200f", locationSelectorOption3.label) : locationSelectorOption3.label);
                }
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                materialAlertDialogBuilder.setTitle(2131820868);
                // The same options object goes to SelectionListener, which keeps its indices
                // aligned with the labels shown.
                materialAlertDialogBuilder.setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), checkedIndex, new SelectionListener(mainActivity, options, 0));
                MainActivity.showDialogWithListener(mainActivity, materialAlertDialogBuilder.create(), 0, null);
                return;
            }
            case 4: {
                SettingsStore settingsStore8 = mainActivity.connectionChainPreferenceStore;
                if (settingsStore8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionChainPreferenceStore");
                    throw null;
                }
                // The click toggles on the chain setting. When chain settings are enabled it
                // cancels pending tasks; otherwise it starts a connect through
                // connectWithDefaults.
                if (settingsStore8.getSettings().enabled) {
                    mainActivity.cancelPendingTasks();
                    return;
                } else {
                    MainActivity.connectWithDefaults(mainActivity, null, null, 15);
                    return;
                }
            }
            case 5: {
                int i4 = MainActivity.initialTab;
                // Pending tasks are cancelled with no state check at all.
                mainActivity.cancelPendingTasks();
                return;
            }
            case 6: {
                TabLayout stateHolder = mainActivity.appTabs;
                if (stateHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appTabs");
                    throw null;
                }
                // Selects the tab already at the selected position. A null tab, as from getTabAt
                // with no valid position, is skipped.
                Tab tab = stateHolder.getTabAt(stateHolder.getSelectedTabPosition());
                if (tab != null) {
                    tab.select();
                }
                ConnectionLogCallback connectionLog = mainActivity.connectionLog;
                // The connection log callback is optional, and nothing more happens when it is
                // unset.
                if (connectionLog != null) {
                    connectionLog.invoke();
                }
                return;
            }
            case 7: {
                int i5 = MainActivity.initialTab;
                // Restores the three fragment inputs from the default config and only then calls
                // saveConnectionOptions. Each view must be initialized or the click throws before
                // the save.
                FragmentSettings fragmentSettings = ConfigUtils.defaultConfig;
                TextView textView = mainActivity.fragmentJsonInput;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentJsonInput");
                    throw null;
                }
                textView.setText(fragmentSettings.rawJson);
                TextView textView2 = mainActivity.fragmentAlpnInput;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentAlpnInput");
                    throw null;
                }
                textView2.setText(fragmentSettings.alpn);
                TextView textView3 = mainActivity.fragmentCipherSuitesInput;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentCipherSuitesInput");
                    throw null;
                }
                textView3.setText(fragmentSettings.cipherSuites);
                mainActivity.saveConnectionOptions();
                return;
            }
            case 8: {
                SettingsStore settingsStore9 = mainActivity.connectionOptionsPreferenceStore;
                if (settingsStore9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                    throw null;
                }
                // The stored settings are read before parsing, so they can be compared with the
                // new ones after the save.
                ObfuscationSettings amneziaSettings = settingsStore9.getAmneziaSettings();
                Object parsed;
                try {
                    // Any Throwable from parsing becomes a Result.Failure. A bad entry then shows
                    // the error text instead of escaping the click handler.
                    parsed = mainActivity.parseAmneziaNoiseSettings();
                } catch (Throwable th) {
                    parsed = ResultKt.createFailure(th);
                }
                if (!(parsed instanceof Result.Failure)) {
                    AmneziaNoiseSettings config = (AmneziaNoiseSettings) parsed;
                    SettingsStore settingsStore10 = mainActivity.connectionOptionsPreferenceStore;
                    if (settingsStore10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                        throw null;
                    }
                    // A valid parse is saved with the applied flag set to true, and the error text
                    // is hidden with GONE.
                    settingsStore10.saveAmneziaSettings(true, config);
                    View view2 = mainActivity.amneziaNoiseErrorText;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseErrorText");
                        throw null;
                    }
                    view2.setVisibility(8);
                    // The event is logged and a reconnect is requested only if the parsed settings
                    // differ from the stored ones or the stored ones were not yet applied.
                    // Re-applying identical, already-applied settings only saves them and hides
                    // the error.
                    if (!Intrinsics.areEqual(amneziaSettings.settings, config) || !amneziaSettings.applied) {
                        Analytics analytics2 = Analytics.INSTANCE;
                        Object num2 = config.fakeTtl;
                        // Fields left null are logged as the word default, so the log line always
                        // has every key.
                        Object obj = num2 == null ? "default" : num2;
                        Object num3 = config.version;
                        Object obj2 = num3 == null ? "default" : num3;
                        String str5 = config.ipStackMode;
                        String str = str5 != null ? str5 : "default";
                        analytics2.log(mainActivity, "activity.amneziaNoise.applied", "count=" + config.count + " min=" + config.minSize + " max=" + config.maxSize + " ttl=" + obj + " version=" + obj2 + " stack=" + str);
                        mainActivity.reconnectIfNeeded();
                    }
                } else {
                    // On failure the error text gets its message from a string resource and is
                    // made VISIBLE. Nothing is saved.
                    String stringById = mainActivity.getStringById(2131820588);
                    TextView textView4 = mainActivity.amneziaNoiseErrorText;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseErrorText");
                        throw null;
                    }
                    textView4.setText(stringById);
                    View view3 = mainActivity.amneziaNoiseErrorText;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseErrorText");
                        throw null;
                    }
                    view3.setVisibility(0);
                }
                return;
            }
            case 9: {
                Diagnostics diagnostics4 = mainActivity.connectionStateHolder;
                // The routing mode picker is blocked during starting or stopping, the same as the
                // location picker.
                if (((ConnectionState2) diagnostics4.state).equals(StartingState.starting) || ((ConnectionState2) diagnostics4.state).equals(StoppingStates.stopping)) {
                    return;
                }
                RoutingMode[] values = RoutingMode.values();
                SettingsStore settingsStore11 = mainActivity.routingModePreferenceStore;
                if (settingsStore11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("routingModePreferenceStore");
                    throw null;
                }
                RoutingMode sourceMode = settingsStore11.getSourceMode();
                MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(mainActivity);
                materialAlertDialogBuilder2.setTitle(2131821024);
                // Labels are built in values() order, so a dialog position is the enum ordinal.
                // indexOf checks the stored mode, and it returns -1 when the mode is not found.
                ArrayList arrayList = new ArrayList<>(values.length);
                for (RoutingMode routingMode : values) {
                    arrayList.add(mainActivity.getString(routingMode.resId));
                }
                materialAlertDialogBuilder2.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), ArraysKt.indexOf(values, sourceMode), new OptionSelectionListener(values, sourceMode, mainActivity, 1));
                MainActivity.showDialogWithListener(mainActivity, materialAlertDialogBuilder2.create(), 0, null);
                return;
            }
            case 10: {
                Diagnostics diagnostics5 = mainActivity.connectionStateHolder;
                // The DNS mode picker follows the same guard and index scheme as the routing
                // picker above.
                if (((ConnectionState2) diagnostics5.state).equals(StartingState.starting) || ((ConnectionState2) diagnostics5.state).equals(StoppingStates.stopping)) {
                    return;
                }
                DnsMode[] values2 = DnsMode.values();
                SettingsStore settingsStore12 = mainActivity.dnsPrivacyPreferenceStore;
                if (settingsStore12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dnsPrivacyPreferenceStore");
                    throw null;
                }
                DnsMode routingMode2 = settingsStore12.getRoutingMode();
                MaterialAlertDialogBuilder materialAlertDialogBuilder3 = new MaterialAlertDialogBuilder(mainActivity);
                materialAlertDialogBuilder3.setTitle(2131820787);
                ArrayList arrayList2 = new ArrayList<>(values2.length);
                for (DnsMode dnsMode : values2) {
                    arrayList2.add(mainActivity.getString(dnsMode.resId));
                }
                materialAlertDialogBuilder3.setSingleChoiceItems((CharSequence[]) arrayList2.toArray(new String[0]), ArraysKt.indexOf(values2, routingMode2), new SelectionListener(mainActivity, values2, 2));
                MainActivity.showDialogWithListener(mainActivity, materialAlertDialogBuilder3.create(), 0, null);
                return;
            }
            case 11: {
                SettingsStore settingsStore13 = mainActivity.lanSharingPreferenceStore;
                if (settingsStore13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                    throw null;
                }
                // The clipboard gets the LAN proxy address, formatted with the current
                // password-lock settings, and a short toast follows.
                String proxyText = mainActivity.formatLanProxyAddress(settingsStore13.getPasswordLock());
                mainActivity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("WhiteVPN LAN proxy", proxyText));
                Toast.makeText(mainActivity, 2131820836, 0).show();
                return;
            }
            case 12: {
                SettingsStore settingsStore15 = mainActivity.lanSharingPreferenceStore;
                if (settingsStore15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                    throw null;
                }
                // The settings are read before a new password is generated. The log line and the
                // reconnect decision therefore use the values from before regeneration.
                LanSharingSettings passwordLock2 = settingsStore15.getPasswordLock();
                SettingsStore settingsStore16 = mainActivity.lanSharingPreferenceStore;
                if (settingsStore16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                    throw null;
                }
                settingsStore16.generatePassword();
                Analytics analytics4 = Analytics.INSTANCE;
                boolean enabled = passwordLock2.enabled;
                analytics4.log(mainActivity, "activity.lanSharing.password.regenerated", "enabled=" + enabled);
                mainActivity.updateModeAndLanSharing(true);
                // A reconnect is requested only when LAN sharing was enabled and required a
                // password. In any other case the new password takes effect without one.
                if (enabled && passwordLock2.passwordRequired) {
                    mainActivity.reconnectIfNeeded();
                }
                return;
            }
            case 13: {
                int i6 = MainActivity.initialTab;
                // Opens the system VPN settings screen. Unlike the external link branch, no
                // failure is caught here.
                Intent intent = new Intent("android.settings.VPN_SETTINGS");
                mainActivity.startActivity(intent);
                return;
            }
            case 14: {
                // While paused, the click only shows a short toast. If tests or a session are
                // active, it shows a long toast instead. Otherwise a confirmation dialog appears
                // whose positive button runs DialogClickListener with code 0.
                if (mainActivity.isPaused) {
                    Toast.makeText(mainActivity, 2131820742, 0).show();
                } else if (!SubscriptionRegistry.INSTANCE.hasActiveTests() && !SessionRegistry.INSTANCE.hasActiveSession()) {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder5 = new MaterialAlertDialogBuilder(mainActivity);
                    materialAlertDialogBuilder5.setTitle(2131820744);
                    materialAlertDialogBuilder5.setMessage(2131820740);
                    materialAlertDialogBuilder5.setNegativeButton(2131821056, null);
                    materialAlertDialogBuilder5.setPositiveButton(2131820737, new DialogClickListener(0, mainActivity));
                    MainActivity.showDialogWithListener(mainActivity, materialAlertDialogBuilder5.create(), 0, null);
                } else {
                    Toast.makeText(mainActivity, 2131820743, 1).show();
                }
                return;
            }
            case 15: {
                int i7 = MainActivity.initialTab;
                // A confirmation dialog whose positive button runs DialogClickListener with code
                // 1, shown with the palette accent color.
                MaterialAlertDialogBuilder materialAlertDialogBuilder4 = new MaterialAlertDialogBuilder(mainActivity);
                materialAlertDialogBuilder4.setTitle(2131821043);
                materialAlertDialogBuilder4.setMessage(2131821046);
                materialAlertDialogBuilder4.setNegativeButton(2131821056, null);
                materialAlertDialogBuilder4.setPositiveButton(2131821044, new DialogClickListener(1, mainActivity));
                MainActivity.showDialogWithListener(mainActivity, materialAlertDialogBuilder4.create(), mainActivity.getPalette().accent, null);
                return;
            }
            case 16: {
                int i8 = MainActivity.initialTab;
                Context context = mainActivity;
                // The link comes from a string resource. If no activity can handle the VIEW
                // intent, startActivity throws ActivityNotFoundException. That is caught, the link
                // text is shown in a toast, and the error is logged.
                String string = context.getString(2131820801);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Object result;
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (error != null) {
                    Toast.makeText(context, string, 0).show();
                    Analytics.INSTANCE.logError(context, "external.open.failed", "url=".concat(string), error);
                }
                return;
            }
            default: {
                int i9 = MainActivity.initialTab;
                // Any unlisted action code just saves the connection options.
                mainActivity.saveConnectionOptions();
                return;
            }
        }
    }
}
