/*
 * Commits a selection dialog's edited set back into the server test page's state and redraws the
 * page. onClick replaces the contents of target with selection and, in mode 0, saves the type
 * filter to preferences. It then rebuilds the visible list from the page's sets, tells the
 * adapter, and refreshes buttons, texts and progress through MainActivity.updateSelectionUi. The
 * many fields are the page's shared sets, Ref boxes and views, held by reference, so changes made
 * here are seen by the page and the page's later changes are seen here.
 */
package app.vpn;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

/**
 * "Apply" of a selection dialog on the server test page: the edited copy replaces the page's set
 * (mode 0 the server types, saved as the subscription's type filter; mode 1 the chosen servers),
 * then the visible rows and the controls are drawn again. The two constructors take the page's
 * state in the orders SelectionDialogClickListener passes it.
 */
public final class ApplySelectionListener implements DialogInterface.OnClickListener {
    /**
     * Either 0 or 1, set only by the public constructors; only mode 0 writes preferences.
     */
    public final int mode;
    /**
     * The same set object as types in mode 0 and as chosenIds in mode 1, so editing target edits
     * that set.
     */
    public final Set target;
    public final Set selection;
    /**
     * A Ref box shared with the page, so assigning its element here replaces the list the page
     * holds.
     */
    public final Ref.ObjectRef visibleItems;
    public final ConnectionTestAdapter adapter;
    public final Set chosenIds;
    public final Set allIds;
    public final List servers;
    public final Set types;
    public final MainActivity activity;
    public final Set pendingIds;
    public final Locale locale;
    public final MaterialButton startButton;
    /**
     * A plain boolean copied at construction, unlike the Ref flags, so a later change on the page
     * is not seen here.
     */
    public final boolean testsEnabled;
    public final Ref.BooleanRef speedTestRunning;
    public final Ref.BooleanRef delayTestRunning;
    public final Ref.BooleanRef paused;
    public final MaterialButton pauseButton;
    public final MaterialButton stopButton;
    public final TextView statusText;
    public final List filterLabels;
    public final TextView summaryText;
    public final ArrayList displayRows;
    public final Ref.ObjectRef status;
    public final LinearLayout progressLayout;
    /**
     * Counters kept in IntRef boxes, so the redraw reads the page's current totals.
     */
    public final Ref.IntRef total;
    public final Ref.IntRef tested;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final Ref.IntRef failed;
    public final Ref.ObjectRef detail;
    public final String subscriptionId;
    public final ArrayList entryRows;

    /** Mode 0: target is the set of server types. */
    public ApplySelectionListener(Set types, Set selection, Ref.ObjectRef visibleItems, ConnectionTestAdapter adapter, Set chosenIds, Set allIds, List servers, MainActivity activity, Set pendingIds, Locale locale, MaterialButton startButton, boolean testsEnabled, Ref.BooleanRef speedTestRunning, Ref.BooleanRef delayTestRunning, Ref.BooleanRef paused, MaterialButton pauseButton, MaterialButton stopButton, TextView statusText, List filterLabels, TextView summaryText, ArrayList displayRows, Ref.ObjectRef status, LinearLayout progressLayout, Ref.IntRef total, Ref.IntRef tested, ProgressBar progressBar, TextView progressText, Ref.IntRef failed, Ref.ObjectRef detail, String subscriptionId, ArrayList entryRows) {
        // Passing types as both target and types is what makes the mode-0 edit land in the page's
        // type set.
        this(0, types, selection, visibleItems, adapter, chosenIds, allIds, servers, types, activity, pendingIds, locale, startButton, testsEnabled, speedTestRunning, delayTestRunning, paused, pauseButton, stopButton, statusText, filterLabels, summaryText, displayRows, status, progressLayout, total, tested, progressBar, progressText, failed, detail, subscriptionId, entryRows);
    }

    /** Mode 1: target is the set of chosen server fingerprints. */
    public ApplySelectionListener(Set chosenIds, Set selection, Ref.ObjectRef visibleItems, ConnectionTestAdapter adapter, Set allIds, List servers, Set types, MainActivity activity, Set pendingIds, Locale locale, MaterialButton startButton, boolean testsEnabled, Ref.BooleanRef speedTestRunning, Ref.BooleanRef delayTestRunning, Ref.BooleanRef paused, MaterialButton pauseButton, MaterialButton stopButton, TextView statusText, List filterLabels, TextView summaryText, ArrayList displayRows, Ref.ObjectRef status, LinearLayout progressLayout, Ref.IntRef total, Ref.IntRef tested, ProgressBar progressBar, TextView progressText, Ref.IntRef failed, Ref.ObjectRef detail, String subscriptionId, ArrayList entryRows) {
        // Here chosenIds fills both the target slot and the chosenIds slot.
        this(1, chosenIds, selection, visibleItems, adapter, chosenIds, allIds, servers, types, activity, pendingIds, locale, startButton, testsEnabled, speedTestRunning, delayTestRunning, paused, pauseButton, stopButton, statusText, filterLabels, summaryText, displayRows, status, progressLayout, total, tested, progressBar, progressText, failed, detail, subscriptionId, entryRows);
    }

    /**
     * Stores each argument as is, with no copies.
     */
    private ApplySelectionListener(int mode, Set target, Set selection, Ref.ObjectRef visibleItems, ConnectionTestAdapter adapter, Set chosenIds, Set allIds, List servers, Set types, MainActivity activity, Set pendingIds, Locale locale, MaterialButton startButton, boolean testsEnabled, Ref.BooleanRef speedTestRunning, Ref.BooleanRef delayTestRunning, Ref.BooleanRef paused, MaterialButton pauseButton, MaterialButton stopButton, TextView statusText, List filterLabels, TextView summaryText, ArrayList displayRows, Ref.ObjectRef status, LinearLayout progressLayout, Ref.IntRef total, Ref.IntRef tested, ProgressBar progressBar, TextView progressText, Ref.IntRef failed, Ref.ObjectRef detail, String subscriptionId, ArrayList entryRows) {
        this.mode = mode;
        this.target = target;
        this.selection = selection;
        this.visibleItems = visibleItems;
        this.adapter = adapter;
        this.chosenIds = chosenIds;
        this.allIds = allIds;
        this.servers = servers;
        this.types = types;
        this.activity = activity;
        this.pendingIds = pendingIds;
        this.locale = locale;
        this.startButton = startButton;
        this.testsEnabled = testsEnabled;
        this.speedTestRunning = speedTestRunning;
        this.delayTestRunning = delayTestRunning;
        this.paused = paused;
        this.pauseButton = pauseButton;
        this.stopButton = stopButton;
        this.statusText = statusText;
        this.filterLabels = filterLabels;
        this.summaryText = summaryText;
        this.displayRows = displayRows;
        this.status = status;
        this.progressLayout = progressLayout;
        this.total = total;
        this.tested = tested;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.failed = failed;
        this.detail = detail;
        this.subscriptionId = subscriptionId;
        this.entryRows = entryRows;
    }

    /**
     * dialog and which are not read; the result depends only on the stored fields.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        // Clears and refills in place instead of assigning a new set, so every holder of the
        // target set sees the applied selection; it runs first so the rebuild below reads the new
        // contents.
        this.target.clear();
        CollectionsKt.addAll(this.target, this.selection);
        if (this.mode == 0) {
            // The type filter is stored as ConnectClickListener stores it: only types some server
            // has, and no key at all when none is left.
            SettingsStore store = activity.connectionSelectionPreferenceStore;
            Set typesToSave = UiHelpers.filterTypes(this.servers, this.types);
            // The key is "types:" plus the subscription id, so each subscription keeps its own
            // filter; for id "abc" it is "types:abc".
            SharedPreferences.Editor editor = store.prefs.edit();
            if (typesToSave.isEmpty()) {
                editor.remove("types:".concat(this.subscriptionId));
            } else {
                editor.putStringSet("types:".concat(this.subscriptionId), typesToSave);
            }
            // apply writes the change in the background without waiting for the disk.
            editor.apply();
        }
        // Rebuilt after the sets changed and stored in the shared box before the adapter is told,
        // so the notification follows the new list.
        this.visibleItems.element = MainActivity.buildVisibleItems(this.chosenIds, this.allIds, this.servers, this.types, activity, this.pendingIds, this.locale);
        // Reports the whole data set as changed rather than single rows.
        this.adapter.notifyDataSetChanged();
        // Redraws the controls from the same boxes and views after the list rebuild, so it works
        // from the rebuilt list.
        MainActivity.updateSelectionUi(this.startButton, this.testsEnabled, this.visibleItems, this.speedTestRunning, this.delayTestRunning, this.paused, this.pauseButton, activity, this.stopButton, this.statusText, this.filterLabels, this.types, this.summaryText, this.displayRows, this.chosenIds, this.allIds, this.status, this.progressLayout, this.total, this.tested, this.progressBar, this.progressText, this.servers, this.failed, this.detail, this.subscriptionId, this.entryRows);
    }
}
