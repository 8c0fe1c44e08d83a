/*
 * Handles one broadcast Intent for the server list screen and applies it to state shared with
 * MainActivity through the Ref holders, collections and views captured at construction. A
 * speed-test intent counts only for this subscription, and only when its id matches the session
 * already kept under the intent's connection fingerprint. That session is then refreshed from
 * SessionRegistry, kept or dropped, and the list and controls are redrawn. A delay-test intent
 * counts only when its id matches delayTestId. Its counters, status and pending ids are copied
 * from SubscriptionRegistry, and the status chooses whether to begin, refresh or end the run.
 */
package app.vpn;

import android.content.Intent;
import app.data.ConfigRepository;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Implements Function1 so it can be handed over as a one-argument callback; the Ref holders are
 * mutable boxes, so a write here reaches every holder of the same Ref.
 */
public final class ConnectionEventHandler implements Function1 {
    public final String subscriptionId;
    /**
     * Live speed-test sessions keyed by connection fingerprint; invoke removes a session once it
     * reports inactive and then sets speedTestRunning to whether any entry is left.
     */
    public final LinkedHashMap speedTests;
    public final Ref.BooleanRef speedTestRunning;
    public final MainActivity activity;
    public final ConfigRepository configRepository;
    public final List servers;
    public final ConnectionTestAdapter serverAdapter;
    /**
     * Id of the delay test this screen follows; delay intents carrying any other id change
     * nothing.
     */
    public final Ref.ObjectRef delayTestId;
    public final Ref.IntRef delayTestedCount;
    public final Ref.IntRef delayTotalCount;
    public final Ref.IntRef delayFailedCount;
    public final Ref.ObjectRef delayStatus;
    public final Ref.ObjectRef delayDetail;
    public final Ref.BooleanRef delayStopping;
    public final Ref.ObjectRef visibleItems;
    /**
     * Receives SystemClock.elapsedRealtime() each time a started status is accepted.
     */
    public final Ref.ObjectRef delayStartedAt;
    /**
     * Server ids still waiting for a delay result, rebuilt on every accepted delay update.
     */
    public final Set pendingIds;
    public final Ref.BooleanRef delayTestRunning;
    public final MaterialButton testButton;
    public final boolean speedTestEnabled;
    public final MaterialButton speedTestButton;
    public final MaterialButton stopButton;
    public final TextView statusText;
    public final List filterLabels;
    public final Set selectedFilters;
    public final TextView summaryText;
    public final ArrayList displayItems;
    public final Set expandedGroups;
    public final Set favoriteIds;
    public final LinearLayout progressLayout;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final String currentServerId;
    public final ArrayList groupHeaders;
    public final Locale locale;
    /**
     * Reset to false by each of the three ending statuses right after reconnectRunnable is removed
     * from activity.mainHandler.
     */
    public final Ref.BooleanRef refreshScheduled;
    public final DelayTestUpdater reconnectRunnable;

    /**
     * Stores every argument by reference; nothing is copied, so the caller and this handler mutate
     * the same collections, Refs and views.
     */
    public ConnectionEventHandler(String subscriptionId, LinkedHashMap speedTests, Ref.BooleanRef speedTestRunning, MainActivity activity, ConfigRepository configRepository, List servers, ConnectionTestAdapter serverAdapter, Ref.ObjectRef delayTestId, Ref.IntRef delayTestedCount, Ref.IntRef delayTotalCount, Ref.IntRef delayFailedCount, Ref.ObjectRef delayStatus, Ref.ObjectRef delayDetail, Ref.BooleanRef delayStopping, Ref.ObjectRef visibleItems, Ref.ObjectRef delayStartedAt, Set pendingIds, Ref.BooleanRef delayTestRunning, MaterialButton testButton, boolean speedTestEnabled, MaterialButton speedTestButton, MaterialButton stopButton, TextView statusText, List filterLabels, Set selectedFilters, TextView summaryText, ArrayList displayItems, Set expandedGroups, Set favoriteIds, LinearLayout progressLayout, ProgressBar progressBar, TextView progressText, String currentServerId, ArrayList groupHeaders, Locale locale, Ref.BooleanRef refreshScheduled, DelayTestUpdater reconnectRunnable) {
        this.subscriptionId = subscriptionId;
        this.speedTests = speedTests;
        this.speedTestRunning = speedTestRunning;
        this.activity = activity;
        this.configRepository = configRepository;
        this.servers = servers;
        this.serverAdapter = serverAdapter;
        this.delayTestId = delayTestId;
        this.delayTestedCount = delayTestedCount;
        this.delayTotalCount = delayTotalCount;
        this.delayFailedCount = delayFailedCount;
        this.delayStatus = delayStatus;
        this.delayDetail = delayDetail;
        this.delayStopping = delayStopping;
        this.visibleItems = visibleItems;
        this.delayStartedAt = delayStartedAt;
        this.pendingIds = pendingIds;
        this.delayTestRunning = delayTestRunning;
        this.testButton = testButton;
        this.speedTestEnabled = speedTestEnabled;
        this.speedTestButton = speedTestButton;
        this.stopButton = stopButton;
        this.statusText = statusText;
        this.filterLabels = filterLabels;
        this.selectedFilters = selectedFilters;
        this.summaryText = summaryText;
        this.displayItems = displayItems;
        this.expandedGroups = expandedGroups;
        this.favoriteIds = favoriteIds;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.currentServerId = currentServerId;
        this.groupHeaders = groupHeaders;
        this.locale = locale;
        this.refreshScheduled = refreshScheduled;
        this.reconnectRunnable = reconnectRunnable;
    }

    /**
     * Expects an Intent: null passes the cast but fails checkNotNullParameter, and any other type
     * fails the cast; every action other than the speed-test change action is treated as a
     * delay-test update.
     */
    @Override
    public final Object invoke(Object obj) {
        Intent intent = (Intent) obj;
        Intrinsics.checkNotNullParameter(intent, "intent");
        boolean isSpeedTest = Intrinsics.areEqual(intent.getAction(), "com.whitedns.vpn.action.CONNECTION_SPEED_TEST_CHANGED");
        // Locals point to the same objects as the fields, so writes through them change the shared
        // state.
        String subscriptionId = this.subscriptionId;
        Ref.BooleanRef speedTestRunning = this.speedTestRunning;
        ConfigRepository configRepository = this.configRepository;
        List servers = this.servers;
        ConnectionTestAdapter serverAdapter = this.serverAdapter;
        Ref.IntRef delayTestedCount = this.delayTestedCount;
        Ref.IntRef delayTotalCount = this.delayTotalCount;
        Ref.IntRef delayFailedCount = this.delayFailedCount;
        Ref.ObjectRef delayStatus = this.delayStatus;
        Ref.ObjectRef delayDetail = this.delayDetail;
        Ref.BooleanRef delayStopping = this.delayStopping;
        Ref.ObjectRef visibleItems = this.visibleItems;
        Ref.BooleanRef delayTestRunning = this.delayTestRunning;
        MaterialButton testButton = this.testButton;
        MaterialButton speedTestButton = this.speedTestButton;
        MaterialButton stopButton = this.stopButton;
        TextView statusText = this.statusText;
        List filterLabels = this.filterLabels;
        Set selectedFilters = this.selectedFilters;
        TextView summaryText = this.summaryText;
        ArrayList displayItems = this.displayItems;
        Set expandedGroups = this.expandedGroups;
        Set favoriteIds = this.favoriteIds;
        LinearLayout progressLayout = this.progressLayout;
        ProgressBar progressBar = this.progressBar;
        TextView progressText = this.progressText;
        String currentServerId = this.currentServerId;
        ArrayList groupHeaders = this.groupHeaders;
        MainActivity activity = this.activity;
        boolean speedTestEnabled = this.speedTestEnabled;
        if (isSpeedTest) {
            String stringExtra = intent.getStringExtra("extra_speed_test_id");
            // An intent without a speed-test id is dropped.
            if (stringExtra != null) {
                String stringExtra2 = intent.getStringExtra("extra_subscription_id");
                // A missing subscription id is taken as empty; only an exact match with
                // subscriptionId goes further.
                if (stringExtra2 == null) {
                    stringExtra2 = "";
                }
                if (stringExtra2.equals(subscriptionId)) {
                    String connectionFingerprint = intent.getStringExtra("extra_connection_fingerprint");
                    if (connectionFingerprint == null) {
                        connectionFingerprint = "";
                    }
                    LinkedHashMap linkedHashMap = this.speedTests;
                    ConnectionSpeedTestSession connectionSpeedTestSession = (ConnectionSpeedTestSession) linkedHashMap.get(connectionFingerprint);
                    // Goes on only if a session is already tracked under this fingerprint with the
                    // same id; when no entry exists, null is compared with the non-null id and
                    // fails, so unknown or replaced sessions are ignored.
                    if (Intrinsics.areEqual(connectionSpeedTestSession != null ? connectionSpeedTestSession.id : null, stringExtra)) {
                        // The registry's current session for this subscription and fingerprint
                        // wins, but only while its id still matches.
                        ConnectionSpeedTestSession sessionExact = SessionRegistry.INSTANCE.findSession(subscriptionId, connectionFingerprint);
                        ConnectionSpeedTestSession sessionExact2 = (sessionExact == null || !Intrinsics.areEqual(sessionExact.id, stringExtra)) ? null : sessionExact;
                        // With no matching registry session, one is rebuilt from the intent
                        // extras, with status "failed" and an empty error used when those extras
                        // are absent.
                        if (sessionExact2 == null) {
                            String string = intent.getStringExtra("extra_connection_fingerprint");
                            String connectionFingerprint2 = string == null ? "" : string;
                            String string2 = intent.getStringExtra("extra_speed_test_status");
                            if (string2 == null) {
                                string2 = "failed";
                            }
                            String string3 = intent.getStringExtra("extra_speed_test_error");
                            sessionExact2 = new ConnectionSpeedTestSession(stringExtra, stringExtra2, connectionFingerprint2, string2, string3 == null ? "" : string3);
                        }
                        // An active session is stored or replaced under its fingerprint; any other
                        // session is removed.
                        if (sessionExact2.isActive()) {
                            linkedHashMap.put(connectionFingerprint, sessionExact2);
                        } else {
                            linkedHashMap.remove(connectionFingerprint);
                        }
                        // For example, removing the only entry leaves the map empty and sets
                        // speedTestRunning to false.
                        speedTestRunning.element = !linkedHashMap.isEmpty();
                        // Only a session that is no longer active causes activity.countryByCode to
                        // be reloaded for this subscription and server list.
                        if (!sessionExact2.isActive()) {
                            activity.countryByCode = MainActivity.loadCountryByCode(configRepository, subscriptionId, servers);
                        }
                        // Every row is redrawn, then updateSelectionUi refreshes the buttons,
                        // status, summary and progress views from the shared state.
                        serverAdapter.notifyDataSetChanged();
                        MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                        // A failed session shows a long toast with its error text, or the generic
                        // failure string when that text is blank, meaning empty or only
                        // whitespace.
                        if (Intrinsics.areEqual(sessionExact2.status, "failed")) {
                            String string4 = sessionExact2.error;
                            if (StringsKt.isBlank(string4)) {
                                string4 = activity.getString(R.string.country_speed_test_failed);
                                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            }
                            Toast.makeText(activity, string4, 1).show();
                        }
                    }
                }
            }
        } else {
            String stringExtra3 = intent.getStringExtra("extra_delay_test_id");
            // A missing delay id reads as null, so it matches only while delayTestId also holds
            // null.
            if (Intrinsics.areEqual(stringExtra3, this.delayTestId.element)) {
                DelayTestResult byId = SubscriptionRegistry.INSTANCE.findById(subscriptionId);
                if (byId != null) {
                    // The registry result is used only if it belongs to the same test id;
                    // otherwise the intent is dropped.
                    if (!Intrinsics.areEqual(byId.id, stringExtra3)) {
                        byId = null;
                    }
                    if (byId != null) {
                        // These copies run before the status switch, so even a status with no case
                        // still updates counters, status, detail and the stopping flag.
                        delayTestedCount.element = byId.testedCount;
                        delayTotalCount.element = byId.totalCount;
                        delayFailedCount.element = byId.failedCount;
                        String status = byId.status;
                        delayStatus.element = status;
                        delayDetail.element = byId.detail;
                        delayStopping.element = byId.stopping;
                        boolean isStarted = Intrinsics.areEqual(status, "started");
                        Ref.ObjectRef delayStartedAt = this.delayStartedAt;
                        Set pendingIds = this.pendingIds;
                        Locale locale = this.locale;
                        List serverIds = byId.serverIds;
                        // For started, countryByCode loses the entries of the servers under test;
                        // for example, keys a, b and c with serverIds [b] leave a and c. The
                        // visible list is then rebuilt and the start time recorded.
                        if (isStarted) {
                            Map map = activity.countryByCode;
                            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                            // Builds a new LinkedHashMap rather than editing in place, keeping the
                            // remaining entries in the source map's iteration order.
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                if (!serverIds.contains((String) entry.getKey())) {
                                    linkedHashMap2.put(entry.getKey(), entry.getValue());
                                }
                            }
                            activity.countryByCode = linkedHashMap2;
                            visibleItems.element = MainActivity.buildVisibleItems(expandedGroups, favoriteIds, servers, selectedFilters, activity, pendingIds, locale);
                            delayStartedAt.element = SystemClock.elapsedRealtime();
                        }
                        // pendingIds becomes serverIds minus finishedIds while the result is
                        // active and stays empty otherwise; for example, [a, b, c] minus [a] gives
                        // b and c.
                        pendingIds.clear();
                        if (byId.isActive()) {
                            CollectionsKt.addAll(pendingIds, CollectionsKt.minus(serverIds, byId.finishedIds));
                        }
                        Ref.BooleanRef refreshScheduled = this.refreshScheduled;
                        DelayTestUpdater reconnectRunnable = this.reconnectRunnable;
                        // Each case confirms its status with equals; any status matching no case
                        // falls to default, leaving only the copies above.
                        switch (status.hashCode()) {
                            case -1897185151:
                                // Marks the run active and redraws rows and controls without
                                // calling refreshDelayResults.
                                if (status.equals("started")) {
                                    delayTestRunning.element = true;
                                    serverAdapter.notifyDataSetChanged();
                                    MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                                    break;
                                }
                                break;
                            case -1402931637:
                                // Ends the run: running, stopping and pending ids are cleared, any
                                // pending reconnectRunnable post is removed and refreshScheduled
                                // is reset before refreshDelayResults, which receives both, loads
                                // the final results.
                                if (status.equals("completed")) {
                                    delayTestRunning.element = false;
                                    delayStopping.element = false;
                                    pendingIds.clear();
                                    activity.mainHandler.removeCallbacks(reconnectRunnable);
                                    refreshScheduled.element = false;
                                    MainActivity.refreshDelayResults(refreshScheduled, delayStartedAt, activity, reconnectRunnable, configRepository, subscriptionId, servers, visibleItems, serverAdapter, expandedGroups, favoriteIds, selectedFilters, pendingIds, locale);
                                    MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                                    break;
                                }
                                break;
                            case -1281977283:
                                // Same teardown as completed, with delayStatus left as failed for
                                // the UI.
                                if (status.equals("failed")) {
                                    delayTestRunning.element = false;
                                    delayStopping.element = false;
                                    pendingIds.clear();
                                    activity.mainHandler.removeCallbacks(reconnectRunnable);
                                    refreshScheduled.element = false;
                                    MainActivity.refreshDelayResults(refreshScheduled, delayStartedAt, activity, reconnectRunnable, configRepository, subscriptionId, servers, visibleItems, serverAdapter, expandedGroups, favoriteIds, selectedFilters, pendingIds, locale);
                                    MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                                    break;
                                }
                                break;
                            case -1001078227:
                                // Keeps the run active and refreshes results with pendingIds,
                                // pending posts and refreshScheduled left as they are.
                                if (status.equals("progress")) {
                                    delayTestRunning.element = true;
                                    MainActivity.refreshDelayResults(refreshScheduled, delayStartedAt, activity, reconnectRunnable, configRepository, subscriptionId, servers, visibleItems, serverAdapter, expandedGroups, favoriteIds, selectedFilters, pendingIds, locale);
                                    MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                                    break;
                                }
                                break;
                            case -123173735:
                                // Same teardown as completed, with delayStatus left as canceled
                                // for the UI.
                                if (status.equals("canceled")) {
                                    delayTestRunning.element = false;
                                    delayStopping.element = false;
                                    pendingIds.clear();
                                    activity.mainHandler.removeCallbacks(reconnectRunnable);
                                    refreshScheduled.element = false;
                                    MainActivity.refreshDelayResults(refreshScheduled, delayStartedAt, activity, reconnectRunnable, configRepository, subscriptionId, servers, visibleItems, serverAdapter, expandedGroups, favoriteIds, selectedFilters, pendingIds, locale);
                                    MainActivity.updateSelectionUi(testButton, speedTestEnabled, visibleItems, speedTestRunning, delayTestRunning, delayStopping, speedTestButton, activity, stopButton, statusText, filterLabels, selectedFilters, summaryText, displayItems, expandedGroups, favoriteIds, delayStatus, progressLayout, delayTotalCount, delayTestedCount, progressBar, progressText, servers, delayFailedCount, delayDetail, currentServerId, groupHeaders);
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // Ignored intents reach this line with no shared state changed.
        return Unit.INSTANCE;
    }
}
