/*
 * Click handler that starts a connection delay test. When the connection is up and no test is
 * active, it snapshots the current profile list and resets the progress counters and status text
 * held in shared Kotlin Ref wrappers. It then stamps a new test id and registers a pending
 * DelayTestResult in SubscriptionRegistry. Next it re-filters and re-sorts the shown records,
 * refreshes the adapter and the MainActivity.updateSelectionUi state, and finally asks
 * WhiteDnsVpnService, through a foreground-service intent, to measure the same fingerprints under
 * the same id. The Ref objects are the same instances the creator holds, so every reset made here
 * is visible outside this listener.
 */
package app.vpn;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class DelayTestClickListener implements View.OnClickListener {

    /**
     * Fixed when the listener is built; while it is false, every click does nothing.
     */
    public final boolean isConnected;

    /**
     * Any click is ignored while this flag is true.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef testRunning;

    /**
     * Works with doneFlag: a start is allowed when this is false, or when it is true and doneFlag
     * is also true.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef busyFlag;

    public final kotlin.jvm.internal.Ref.BooleanRef doneFlag;

    /**
     * Holds the displayed list of ConnectionProfile records; a snapshot of it is what gets tested,
     * and it is then replaced by the re-filtered list.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef resultsHolder;

    /**
     * Along with totalCounter and finishedCounter, reset on every start; totalCounter is set to
     * the number of profiles being tested.
     */
    public final kotlin.jvm.internal.Ref.IntRef progressCounter;

    public final kotlin.jvm.internal.Ref.IntRef totalCounter;

    public final kotlin.jvm.internal.Ref.IntRef finishedCounter;

    public final kotlin.jvm.internal.Ref.ObjectRef statusText;

    public final kotlin.jvm.internal.Ref.ObjectRef detailText;

    /**
     * Holds the current test id; the same string goes into the registry entry and the service
     * intent, tying results back to this run.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef delayTestIdHolder;

    /**
     * Cleared and refilled on each start with the tested fingerprints, then passed to
     * filterAndSortRecords.
     */
    public final Set selectedFingerprints;

    public final String subscriptionId;

    public final Set connectionTypes;

    public final ConnectionTestAdapter adapter;

    public final MainActivity activity;

    public final Set profilesSet;

    public final Set excludedSet;

    public final List serverList;

    public final Locale locale;

    public final MaterialButton startButton;

    public final MaterialButton stopButton;

    public final MaterialButton retryButton;

    public final TextView statusView;

    public final List resultList;

    public final TextView summaryView;

    public final ArrayList resultRows;

    public final LinearLayout progressLayout;

    public final ProgressBar progressBar;

    public final TextView detailView;

    public final String tagText;

    public final ArrayList fingerprintRows;

    /**
     * Only stores references, so the Ref holders and collections stay shared with the caller
     * rather than copied.
     */
    public DelayTestClickListener(boolean isConnected, kotlin.jvm.internal.Ref.BooleanRef testRunning, kotlin.jvm.internal.Ref.BooleanRef busyFlag, kotlin.jvm.internal.Ref.BooleanRef doneFlag, kotlin.jvm.internal.Ref.ObjectRef resultsHolder, kotlin.jvm.internal.Ref.IntRef progressCounter, kotlin.jvm.internal.Ref.IntRef totalCounter, kotlin.jvm.internal.Ref.IntRef finishedCounter, kotlin.jvm.internal.Ref.ObjectRef statusText, kotlin.jvm.internal.Ref.ObjectRef detailText, kotlin.jvm.internal.Ref.ObjectRef delayTestIdHolder, Set selectedFingerprints, String subscriptionId, Set connectionTypes, ConnectionTestAdapter adapter, MainActivity activity, Set profilesSet, Set excludedSet, List serverList, Locale locale, MaterialButton startButton, MaterialButton stopButton, MaterialButton retryButton, TextView statusView, List resultList, TextView summaryView, ArrayList resultRows, LinearLayout progressLayout, ProgressBar progressBar, TextView detailView, String tagText, ArrayList fingerprintRows) {
        this.isConnected = isConnected;
        this.testRunning = testRunning;
        this.busyFlag = busyFlag;
        this.doneFlag = doneFlag;
        this.resultsHolder = resultsHolder;
        this.progressCounter = progressCounter;
        this.totalCounter = totalCounter;
        this.finishedCounter = finishedCounter;
        this.statusText = statusText;
        this.detailText = detailText;
        this.delayTestIdHolder = delayTestIdHolder;
        this.selectedFingerprints = selectedFingerprints;
        this.subscriptionId = subscriptionId;
        this.connectionTypes = connectionTypes;
        this.adapter = adapter;
        this.activity = activity;
        this.profilesSet = profilesSet;
        this.excludedSet = excludedSet;
        this.serverList = serverList;
        this.locale = locale;
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.retryButton = retryButton;
        this.statusView = statusView;
        this.resultList = resultList;
        this.summaryView = summaryView;
        this.resultRows = resultRows;
        this.progressLayout = progressLayout;
        this.progressBar = progressBar;
        this.detailView = detailView;
        this.tagText = tagText;
        this.fingerprintRows = fingerprintRows;
    }

    // Starts a delay test over the current results unless one is already running.
    @Override
    public final void onClick(View v) {
        int initialTab = MainActivity.initialTab;
        // Example: busy=true and done=false blocks the click because a test is still running;
        // busy=true and done=true lets a new test start.
        if (this.isConnected && !this.testRunning.element && (!this.busyFlag.element || this.doneFlag.element)) {
            MainActivity mainActivity = this.activity;
            kotlin.jvm.internal.Ref.ObjectRef results = this.resultsHolder;
            // The list is copied so later reassignment of results.element does not change what is
            // tested.
            List profiles = kotlin.collections.CollectionsKt.toList((Iterable) results.element);
            // An empty snapshot returns before any flag, counter or id is touched.
            if (profiles.isEmpty()) {
                return;
            }
            // Marks the test as busy and not done, which blocks further clicks until doneFlag is
            // set again elsewhere.
            this.busyFlag.element = true;
            this.doneFlag.element = false;
            this.progressCounter.element = 0;
            this.totalCounter.element = profiles.size();
            this.finishedCounter.element = 0;
            this.statusText.element = "preparing";
            this.detailText.element = "";
            // Elapsed-realtime nanoseconds give each start its own id string, e.g. "123456789012".
            this.delayTestIdHolder.element = String.valueOf(SystemClock.elapsedRealtimeNanos());
            // The list is presized to the profile count; collectionSizeOrDefault falls back to 10
            // only for non-collections.
            ArrayList fingerprints = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(profiles, 10));
            Iterator it = profiles.iterator();
            while (it.hasNext()) {
                fingerprints.add(((ConnectionProfile) it.next()).fingerprint);
            }
            // Converting to a set drops duplicate fingerprints before they replace
            // selectedFingerprints.
            Set fingerprintSet = kotlin.collections.CollectionsKt.toSet(fingerprints);
            this.selectedFingerprints.clear();
            kotlin.collections.CollectionsKt.addAll(this.selectedFingerprints, fingerprintSet);
            SubscriptionRegistry delayTestStore = SubscriptionRegistry.INSTANCE;
            String testId = (String) this.delayTestIdHolder.element;
            if (testId == null) {
                testId = "";
            }
            String subscription = this.subscriptionId;
            Set types = this.connectionTypes;
            // A separate fingerprint list is built for the registry record, so it shares no list
            // with the selection set or the intent.
            ArrayList recordFingerprints = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(profiles, 10));
            Iterator it2 = profiles.iterator();
            while (it2.hasNext()) {
                recordFingerprints.add(((ConnectionProfile) it2.next()).fingerprint);
            }
            // The record starts in the "preparing" state with the same status text and total as
            // the counters above.
            delayTestStore.register(new DelayTestResult(testId, subscription, types, recordFingerprints, "preparing", profiles.size(), 3920));
            final Set profileSet = this.profilesSet;
            Set excluded = this.excludedSet;
            List servers = this.serverList;
            Locale locale = this.locale;
            // Re-filters and sorts with the new selection, so tested profiles are arranged by
            // filterAndSortRecords before the UI refresh below.
            results.element = MainActivity.filterAndSortRecords(profileSet, excluded, servers, types, mainActivity, this.selectedFingerprints, locale);
            this.adapter.notifyDataSetChanged();
            // Runs after the counters and results are updated, so the buttons, progress bar and
            // summary reflect the new test.
            MainActivity.updateSelectionUi(this.startButton, this.isConnected, results, this.testRunning, this.busyFlag, this.doneFlag, this.stopButton, this.activity, this.retryButton, this.statusView, this.resultList, types, this.summaryView, this.resultRows, profileSet, this.excludedSet, this.statusText, this.progressLayout, this.totalCounter, this.progressCounter, this.progressBar, this.detailView, this.serverList, this.finishedCounter, this.detailText, this.tagText, this.fingerprintRows);
            // The connection types are sorted before being sent, so the service receives them in a
            // stable order.
            Intent intent = new Intent(mainActivity, (Class<?>) WhiteDnsVpnService.class).setAction("com.whitedns.vpn.action.TEST_CONNECTION_DELAYS").putExtra("extra_app_initiated", true).putExtra("extra_delay_test_id", (String) this.delayTestIdHolder.element).putExtra("extra_subscription_id", subscription).putStringArrayListExtra("extra_connection_types", new ArrayList(kotlin.collections.CollectionsKt.sorted(types)));
            ArrayList requestFingerprints = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(profiles, 10));
            Iterator it3 = profiles.iterator();
            while (it3.hasNext()) {
                requestFingerprints.add(((ConnectionProfile) it3.next()).fingerprint);
            }
            // The fingerprints are sent in snapshot order, duplicates included, as a fresh
            // ArrayList extra.
            mainActivity.startForegroundService(intent.putStringArrayListExtra("extra_connection_fingerprints", new ArrayList(requestFingerprints)));
        }
    }
}
