/*
 * Runs the server test page. showServerTestPage lays out the settings fields, buttons, filters,
 * status, progress and row list inside connectionTestingPageHost. It then creates the page's
 * shared state as Ref holders and sets, and passes the same objects to the adapter, every listener
 * and the event handler. ConnectionTestAdapter draws the rows; serverTestVisibleItems decides
 * which servers appear and in what order; renderServerTestControls sets buttons and texts from the
 * same state; scheduleDelayResults throttles redraws driven by stored delay records. The page's
 * handler stays in activeSubscriptionDialog until Close clears it.
 */
package app.vpn

import android.content.Intent
import android.database.DataSetObserver
import android.os.SystemClock
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.data.ConfigRepository
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import java.text.Collator
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import validation.InputValidator

// The server test page: delay tests over the active subscription's servers (start, pause,
// resume, stop), a speed test per server, and the test settings. The page lies over the main
// screen in connectionTestingPageHost; the listeners in app.vpn share its state holders.

/**
 * The rows of the server test page: one per visible server (visibleItems.element) with its delay
 * or "testing…", its speed, and a button that starts or cancels the server's speed test
 * (RetestClickListener). The rows are drawn into [container] on each notifyDataSetChanged.
 */
class ConnectionTestAdapter(
    private val activity: MainActivity,
    private val container: LinearLayout,
    private val visibleItems: Ref.ObjectRef<Any?>,
    private val pendingIds: Set<*>,
    private val sessions: LinkedHashMap<Any?, Any?>,
    private val testsEnabled: Boolean,
    private val delayTestRunning: Ref.BooleanRef,
    private val speedTestRunning: Ref.BooleanRef,
    private val subscriptionId: String,
    private val startButton: MaterialButton,
    private val summaryText: TextView,
    private val statusText: TextView,
) : BaseAdapter() {
    /**
     * The adapter is not attached to a list view. This observer rebuilds every row into container
     * on each notifyDataSetChanged, passing null as convertView so no row is reused.
     */
    init {
        registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                container.removeAllViews()
                for (i in 0 until count) container.addView(getView(i, null, container))
            }
        })
    }

    /**
     * This is recomputed from visibleItems on every access, so a listener that replaces
     * visibleItems.element changes the count and rows at the next redraw. Elements that are not
     * ConnectionProfile are dropped.
     */
    private val items: List<ConnectionProfile>
        get() = (visibleItems.element as? List<*>).orEmpty().filterIsInstance<ConnectionProfile>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val colors = activity.getPalette()
        val profile = items[position]
        // The record is looked up by fingerprint in countryByCode, which showServerTestPage fills
        // from serverTestRecords; null means the server has no stored result.
        val record = activity.countryByCode[profile.fingerprint]
        val row = LinearLayout(activity)
        row.orientation = LinearLayout.HORIZONTAL
        row.setPadding(0, activity.dpToPx(6), 0, activity.dpToPx(6))
        val name = TextView(activity)
        name.text = profile.tag + "  ·  " + profile.type
        name.setTextColor(colors.text)
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val result = TextView(activity)
        result.setTextColor(colors.muted)
        // Pending wins over a stored record, so a server being tested again shows the pending text
        // even when it has an old delay. Otherwise the delay is shown, with the speed appended
        // when present, divided by 1000 (a speedKbps of 2500 is passed to the format as 2.5).
        result.text = when {
            profile.fingerprint in pendingIds -> activity.getString(R.string.server_test_pending)
            record?.delayMs != null -> activity.getString(R.string.server_test_delay, record.delayMs) +
                (record.speedKbps?.let { "  ·  " + activity.getString(R.string.server_test_rate, it / 1000.0) } ?: "")
            else -> "—"
        }
        row.addView(result, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val speed = MaterialButton(activity)
        // A speed test counts as running for this server when sessions holds an entry for its
        // fingerprint; the button then offers cancel and stays enabled.
        val running = sessions[profile.fingerprint] != null
        speed.setText(if (running) R.string.server_test_cancel else R.string.server_test_speed)
        // When no speed test is running, one may start only if tests are enabled, no delay test
        // runs and the server already has a delay; a server never measured gets a disabled button.
        speed.isEnabled = running || (testsEnabled && !delayTestRunning.element && record?.delayMs != null)
        speed.setOnClickListener(
            RetestClickListener(
                sessions, profile, testsEnabled, delayTestRunning, record?.delayMs, record, subscriptionId,
                speedTestRunning, this, startButton, summaryText, statusText, activity,
            )
        )
        row.addView(speed, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }
}

/**
 * The visible servers: [servers] of the chosen [types] (all when empty) that are [chosen] or not
 * among [all] (the servers the "Choose servers" dialog offered), [chosen] first, then those in
 * [pending], then by delay, then by name.
 */
fun serverTestVisibleItems(chosen: Set<*>, all: Set<*>, servers: List<*>, types: Set<*>, activity: MainActivity, pending: Set<*>, locale: Locale): List<ConnectionProfile> {
    // Boolean keys sort false first, so chosen servers lead, then pending ones. Next comes lower
    // delay, with unmeasured servers given Int.MAX_VALUE so they come last, and finally the tag by
    // the locale's Collator. For example, two chosen, non-pending servers measured at 120 and 80
    // ms come out 80 then 120.
    val collator = Collator.getInstance(locale)
    return servers.filterIsInstance<ConnectionProfile>()
        .filter { (it.fingerprint in chosen || it.fingerprint !in all) && (types.isEmpty() || it.type in types) }
        .sortedWith(
            compareBy<ConnectionProfile>({ it.fingerprint !in chosen }, { it.fingerprint !in pending }, { activity.countryByCode[it.fingerprint]?.delayMs ?: Int.MAX_VALUE })
                .then { a, b -> collator.compare(a.tag, b.tag) }
        )
}

/** The stored delay and speed records of [servers] in [subscriptionId], by fingerprint. */
fun serverTestRecords(store: SubscriptionStore, subscriptionId: String, servers: List<*>): Map<String, ConnectionDelayRecord> =
    store.delayRecords(subscriptionId, servers.filterIsInstance<ConnectionProfile>()).associateBy { it.fingerprint }

/**
 * This overload takes the subscriptionStore of the repository.
 */
fun serverTestRecords(repository: ConfigRepository, subscriptionId: String, servers: List<*>): Map<String, ConnectionDelayRecord> =
    serverTestRecords(repository.subscriptionStore, subscriptionId, servers)

/**
 * Draws the page's controls from the shared state: the start button only while tests may run and
 * no speed test or unpaused delay test runs; pause/resume and stop while a delay test runs; the
 * status line, the summary and the progress of the run.
 */
fun renderServerTestControls(
    startButton: MaterialButton, testsEnabled: Boolean, visibleItems: Ref.ObjectRef<*>, speedTestRunning: Ref.BooleanRef,
    delayTestRunning: Ref.BooleanRef, paused: Ref.BooleanRef, pauseButton: MaterialButton, activity: MainActivity,
    stopButton: MaterialButton, statusText: TextView, summaryText: TextView, status: Ref.ObjectRef<*>,
    progressLayout: LinearLayout, total: Ref.IntRef, tested: Ref.IntRef, progressBar: ProgressBar, progressText: TextView,
    servers: List<*>, failed: Ref.IntRef, detail: Ref.ObjectRef<*>,
) {
    val running = delayTestRunning.element
    startButton.isEnabled = testsEnabled && !speedTestRunning.element && (!running || paused.element)
    // Disabled start is also dimmed to half opacity.
    startButton.alpha = if (startButton.isEnabled) 1f else 0.5f
    pauseButton.visibility = if (running) View.VISIBLE else View.GONE
    pauseButton.setText(if (paused.element) R.string.server_test_resume else R.string.server_test_pause)
    stopButton.visibility = if (running) View.VISIBLE else View.GONE
    // status holds a string event name. A running test that is paused overrides it, a null or
    // unknown name leaves the line empty, and failed shows detail or the generic delay-test error
    // when detail is blank.
    val state = status.element as? String
    val message = (detail.element as? String).orEmpty()
    statusText.text = when {
        running && paused.element -> activity.getString(R.string.server_test_paused)
        state == "preparing" -> activity.getString(R.string.server_test_preparing)
        state == "started" || state == "progress" -> activity.getString(R.string.server_test_running)
        state == "completed" -> activity.getString(R.string.server_test_completed)
        state == "canceled" -> activity.getString(R.string.server_test_canceled)
        state == "failed" -> message.ifBlank { activity.getString(R.string.error_delay_test) }
        else -> ""
    }
    val visible = (visibleItems.element as? List<*>).orEmpty()
    summaryText.text = activity.getString(R.string.server_test_summary, visible.size, servers.size)
    // Status and summary are forced enabled and fully opaque, whatever state the buttons are in.
    for (view in listOf(statusText, summaryText)) {
        view.isEnabled = true
        view.alpha = 1f
    }
    // Progress is also shown during preparing, even when the delay flag is not set.
    progressLayout.visibility = if (running || state == "preparing") View.VISIBLE else View.GONE
    // The maximum is at least 1, so a run with total 0 shows an empty bar rather than a zero-range
    // one.
    progressBar.max = maxOf(total.element, 1)
    progressBar.progress = tested.element
    progressText.text = activity.getString(R.string.server_test_progress, tested.element, total.element, failed.element)
}

/** Queues [updater] (at most one at a time, at most every 500 ms) to redraw the rows from the stored records. */
fun scheduleDelayResults(refreshScheduled: Ref.BooleanRef, lastRefresh: Ref.ObjectRef<*>, activity: MainActivity, updater: DelayTestUpdater) {
    // Calls while a refresh is already queued are dropped, so a burst of results leads to one
    // redraw; this function never clears the flag.
    if (refreshScheduled.element) return
    refreshScheduled.element = true
    val last = lastRefresh.element as? Long ?: 0L
    // The wait is the last refresh plus 500 ms minus now, clamped to 0..500. With the last refresh
    // at 10000 ms and now at 10200 ms, it waits 300 ms; a missing last refresh counts as 0, so the
    // updater is posted without delay.
    activity.mainHandler.postDelayed(updater, (last + 500 - SystemClock.elapsedRealtime()).coerceIn(0L, 500L))
}

/** Commits a numeric field: a valid changed value is kept and passed to [onChange], anything else is put back. */
fun commitTestField(input: TextInputEditText, value: Ref.IntRef, validator: InputValidator, onChange: (Int) -> Any?) {
    // A null from validate means the text was rejected; onChange runs only for an accepted value
    // that differs from the kept one.
    val entered = validator.validate(input.text?.toString().orEmpty())
    if (entered != null && entered != value.element) {
        value.element = entered
        onChange(entered)
    }
    // The field is always rewritten with the kept value, so rejected text is replaced by the last
    // committed number.
    input.setText(value.element.toString())
}

private fun MainActivity.pageText(sizeSp: Float, color: Int): TextView {
    val view = TextView(this)
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    view.setTextColor(color)
    return view
}

private fun MainActivity.pageButton(textRes: Int): MaterialButton {
    val button = MaterialButton(this)
    button.setText(textRes)
    return button
}

/** A numeric test setting: committed on leaving the field or on Next/Done (ConnectionTestSettingsUpdater saves it). */
private fun MainActivity.testSettingField(
    column: LinearLayout, hintRes: Int, current: Int, validator: InputValidator, settings: Ref.ObjectRef<ConnectionTestSettings>, mode: Int,
) {
    val input = TextInputEditText(this)
    input.setHint(hintRes)
    input.inputType = InputType.TYPE_CLASS_NUMBER
    // Done is set so the editor action listener can commit from the keyboard button.
    input.imeOptions = EditorInfo.IME_ACTION_DONE
    input.setText(current.toString())
    // value holds the last committed number and is shared by both listeners, so focus loss and
    // Done compare against the same value.
    val value = Ref.IntRef()
    value.element = current
    // mode tells the updater which setting this is; showServerTestPage passes 0 for timeout, 1 for
    // concurrency and 2 for megabytes.
    val onChange = ConnectionTestSettingsUpdater(settings, this, mode)
    input.onFocusChangeListener = SearchFocusListener(input, value, validator, onChange)
    input.setOnEditorActionListener(SearchEditorActionListener(input, value, validator, onChange))
    column.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}

/**
 * Opens the server test page over the main screen for the active subscription's servers. While it
 * is open, the screen's receiver (AppBroadcastReceiver kind 3) hands the service's test broadcasts
 * to its ConnectionEventHandler (activeSubscriptionDialog).
 */
fun MainActivity.showServerTestPage() {
    val colors = getPalette()
    val locale = Locale.getDefault()
    val subscriptionId = SubscriptionStore(this).getSelectedId()
    // connectionEntries is used when it has entries; otherwise the catalog stored for the
    // subscription is read directly.
    val servers: List<ConnectionProfile> = connectionEntries.ifEmpty {
        SubscriptionStore(this).loadCatalog(subscriptionId)?.profiles.orEmpty().filterIsInstance<ConnectionProfile>()
    }
    // This is captured once when the page opens and handed by value to the adapter and listeners,
    // so the page has to be built again to notice a change of connection state.
    val testsEnabled = connectionStateHolder.state == StartedState.started
    val repository = ConfigRepository(this)
    if (servers.isEmpty()) {
        // No servers known yet: the subscription's snapshot is loaded and the open page drawn again.
        coroutineScope.launch {
            // The snapshot is loaded on the IO dispatcher and used only if it has profiles and the
            // page is still showing.
            val snapshot = withContext(Dispatchers.IO) { repository.loadSubscription(subscriptionId) }
            val profiles = snapshot?.catalog?.profiles.orEmpty().filterIsInstance<ConnectionProfile>()
            if (profiles.isNotEmpty() && connectionTestingPageHost.visibility == View.VISIBLE) {
                connectionEntries = profiles
                // The rebuild runs this branch at most once more, since connectionEntries is now
                // non-empty and is taken first.
                showServerTestPage()
            }
        }
    }
    // countryByCode is replaced with the records of just these servers, which the adapter and the
    // sort read.
    countryByCode = serverTestRecords(repository, subscriptionId, servers)

    val column = LinearLayout(this)
    column.orientation = LinearLayout.VERTICAL
    val pad = dpToPx(16)
    column.setPadding(pad, pad, pad, pad)
    column.setBackgroundColor(colors.background)
    val header = LinearLayout(this)
    header.orientation = LinearLayout.HORIZONTAL
    val title = pageText(20f, colors.text)
    title.setText(R.string.server_test_title)
    header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    val close = pageButton(R.string.server_test_close)
    header.addView(close)
    column.addView(header)

    // Test settings.
    val store = connectionTestSettingsPreferenceStore
    // One holder is shared by the updaters of all three fields.
    val settings = Ref.ObjectRef<ConnectionTestSettings>()
    settings.element = store.getTestSettings()
    // The bounds passed, 1..30 here and 1..100 below, are the ranges getTestSettings clamps stored
    // values to.
    testSettingField(column, R.string.server_test_timeout, settings.element.timeoutSeconds, InputValidator(1, 30), settings, 0)
    testSettingField(column, R.string.server_test_concurrency, settings.element.concurrency, InputValidator(1, 100), settings, 1)
    testSettingField(column, R.string.server_test_megabytes, settings.element.speedTestMegabytes, InputValidator(1, 100), settings, 2)

    // Controls, status and progress.
    val buttons = LinearLayout(this)
    buttons.orientation = LinearLayout.HORIZONTAL
    val startButton = pageButton(R.string.server_test_start)
    val pauseButton = pageButton(R.string.server_test_pause)
    val stopButton = pageButton(R.string.server_test_stop)
    buttons.addView(startButton)
    buttons.addView(pauseButton)
    buttons.addView(stopButton)
    column.addView(buttons)
    val filters = LinearLayout(this)
    filters.orientation = LinearLayout.HORIZONTAL
    val typesButton = pageButton(R.string.filter_types_title)
    val serversButton = pageButton(R.string.entry_filter_title)
    filters.addView(typesButton)
    filters.addView(serversButton)
    column.addView(filters)
    val statusText = pageText(15f, colors.text)
    val summaryText = pageText(13f, colors.muted)
    column.addView(statusText)
    column.addView(summaryText)
    val progressLayout = LinearLayout(this)
    progressLayout.orientation = LinearLayout.VERTICAL
    val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
    val progressText = pageText(13f, colors.muted)
    progressLayout.addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    progressLayout.addView(progressText)
    column.addView(progressLayout)
    val rows = LinearLayout(this)
    rows.orientation = LinearLayout.VERTICAL
    column.addView(rows)

    // The state the listeners share.
    val types: MutableSet<Any?> = LinkedHashSet(connectionSelectionPreferenceStore.getProfileTypes(subscriptionId, servers))
    // Every server starts chosen, and allIds records the full set offered, so at first every
    // server of a matching type is visible.
    val chosen: MutableSet<Any?> = servers.mapTo(LinkedHashSet()) { it.fingerprint }
    val allIds: MutableSet<Any?> = LinkedHashSet(chosen)
    val pending: MutableSet<Any?> = LinkedHashSet()
    // The holders below are Ref objects so that the listeners, the adapter and the event handler
    // read and write the same values after this function returns.
    val visible = Ref.ObjectRef<Any?>()
    visible.element = serverTestVisibleItems(chosen, allIds, servers, types, this, pending, locale)
    val sessions = LinkedHashMap<Any?, Any?>()
    val speedRunning = Ref.BooleanRef()
    val delayRunning = Ref.BooleanRef()
    val paused = Ref.BooleanRef()
    val testId = Ref.ObjectRef<Any?>()
    val tested = Ref.IntRef()
    val total = Ref.IntRef()
    val failed = Ref.IntRef()
    val status = Ref.ObjectRef<Any?>()
    val detail = Ref.ObjectRef<Any?>()
    val lastRefresh = Ref.ObjectRef<Any?>()
    val refreshScheduled = Ref.BooleanRef()
    // The type dialog offers each distinct type once, in order of first appearance.
    val filterLabels = servers.map { it.type }.distinct()
    val displayRows = ArrayList<Any?>()
    // These are the rows of the server choice dialog: fingerprint as key, tag and type as the
    // text.
    val headerRows = servers.mapTo(ArrayList<Any?>()) { SelectableEntry(it.fingerprint, it.tag + "  ·  " + it.type) }
    val adapter = ConnectionTestAdapter(this, rows, visible, pending, sessions, testsEnabled, delayRunning, speedRunning, subscriptionId, startButton, summaryText, statusText)

    startButton.setOnClickListener(
        DelayTestClickListener(
            testsEnabled, speedRunning, delayRunning, paused, visible, tested, total, failed, status, detail, testId, pending,
            subscriptionId, types, adapter, this, chosen, allIds, servers, locale, startButton, pauseButton, stopButton,
            statusText, filterLabels, summaryText, displayRows, progressLayout, progressBar, progressText, subscriptionId, headerRows,
        )
    )
    pauseButton.setOnClickListener(
        DelayTestToggleListener(
            testId, delayRunning, paused, this, startButton, testsEnabled, visible, speedRunning, pauseButton, stopButton,
            statusText, filterLabels, types, summaryText, displayRows, chosen, allIds, status, progressLayout, total, tested,
            progressBar, progressText, servers, failed, detail, subscriptionId, headerRows,
        )
    )
    // Stop needs only the running flag and the current test id.
    stopButton.setOnClickListener(ActionClickListener(delayRunning, this, testId))
    // The type filter (saved as the subscription's) and the choice of servers: checkbox dialogs.
    typesButton.setOnClickListener(
        SelectionDialogClickListener(
            types, this, filterLabels, visible, adapter, chosen, allIds, servers, pending, locale, startButton, testsEnabled,
            speedRunning, delayRunning, paused, pauseButton, stopButton, statusText, summaryText, displayRows, status,
            progressLayout, total, tested, progressBar, progressText, failed, detail, subscriptionId, headerRows,
        )
    )
    serversButton.setOnClickListener(
        SelectionDialogClickListener(
            chosen, this, headerRows, allIds, visible, adapter, servers, types, pending, locale, startButton, testsEnabled,
            speedRunning, delayRunning, paused, pauseButton, stopButton, statusText, filterLabels, summaryText, displayRows,
            status, progressLayout, total, tested, progressBar, progressText, failed, detail, subscriptionId,
        )
    )

    // The updater is built before the handler that it refers to, so it gets this empty holder,
    // which is filled once the handler exists.
    val listener = Ref.ObjectRef<Any?>()
    val updater = DelayTestUpdater(
        refreshScheduled, this, listener, repository.subscriptionStore, subscriptionId, servers, visible, adapter, lastRefresh,
        chosen, allIds, types, pending, locale,
    )
    val handlerOfTests = ConnectionEventHandler(
        subscriptionId, sessions, speedRunning, this, repository, servers, adapter, testId, tested, total, failed, status, detail,
        paused, visible, lastRefresh, pending, delayRunning, startButton, testsEnabled, pauseButton, stopButton, statusText,
        filterLabels, types, summaryText, displayRows, chosen, allIds, progressLayout, progressBar, progressText, subscriptionId,
        headerRows, locale, refreshScheduled, updater,
    )
    listener.element = handlerOfTests
    @Suppress("UNCHECKED_CAST")
    activeSubscriptionDialog = handlerOfTests as (Intent) -> Unit

    val host = connectionTestingPageHost
    close.setOnClickListener {
        // Queued redraws are cancelled first. activeSubscriptionDialog is cleared only if it still
        // holds this page's handler, so closing an older page does not unhook a newer one.
        mainHandler.removeCallbacks(updater)
        if (activeSubscriptionDialog === handlerOfTests) activeSubscriptionDialog = null
        host.visibility = View.GONE
        host.removeAllViews()
    }
    val scroll = ScrollView(this)
    scroll.addView(column)
    // Any earlier page in the host is removed, so opening the page again, including the rebuild
    // after loading, replaces it instead of stacking.
    host.removeAllViews()
    host.addView(scroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    host.visibility = View.VISIBLE
    // This single redraw fills the rows through the adapter's observer; the controls are then
    // drawn from the fresh state.
    adapter.notifyDataSetChanged()
    renderServerTestControls(
        startButton, testsEnabled, visible, speedRunning, delayRunning, paused, pauseButton, this, stopButton, statusText,
        summaryText, status, progressLayout, total, tested, progressBar, progressText, servers, failed, detail,
    )
}
