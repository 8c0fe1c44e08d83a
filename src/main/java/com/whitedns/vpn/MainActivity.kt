package com.whitedns.vpn

import diagnostics.Diagnostics
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.vpn.ConnectionMode
import app.vpn.ActionClickListener2
import app.vpn.ProxyConfigUtils
import app.vpn.SubscriptionSection
import app.vpn.SubscriptionStore
import app.vpn.UserSubscription
import com.google.zxing.integration.android.IntentIntegrator
import subscriptions.SubscriptionManagerRef
import app.vpn.ConnectionModePreferenceStore
import app.vpn.ConnectionState2
import app.vpn.DailyLimitReached
import app.vpn.ErrorState
import app.vpn.DnsMode
import app.vpn.FocusScrollListener
import app.vpn.ImeActionHandler
import app.vpn.ProxySettingsTextWatcher
import app.vpn.ConnectionLogCallback
import app.vpn.ConnectionProfile
import app.vpn.LocationSelectorOption
import app.vpn.ConfigUtils
import app.vpn.ScrollClickListener
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.vpn.DialogDismissListener
import app.vpn.DialogShowListener
import app.vpn.SettingsStore
import app.vpn.WhiteDnsDialogSetup
import android.content.ContextWrapper
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.vpn.InsetsListener
import app.vpn.ProxyModeToggleListener
import androidx.core.view.ViewCompat
import app.vpn.MaxWidthLinearLayout
import app.vpn.Palette
import app.vpn.StartedState
import app.vpn.StartingState
import app.vpn.StoppedState
import app.vpn.StoppingStates
import app.vpn.TextUtils2
import app.vpn.UiHelpers
import app.vpn.buildServersSection
import app.vpn.renderChain
import app.vpn.saveConnectionChain
import app.vpn.serverSelectionLabel
import app.vpn.loadLocations
import app.vpn.renderLocationRow
import app.vpn.showServerPicker
import app.analytics.AppBroadcastReceiver
import app.analytics.DispatchRunnable
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.util.Locale
import app.vpn.SplitTunnelMode
import app.vpn.SplitTunnelPreferenceStore
import data.InstalledAppRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * The main screen, built in code: a dashboard (state, connect button, connected time, speeds,
 * country flag, error, refresh, VPN or proxy mode) under a tab bar. The listeners in app.vpn and
 * app.analytics read and write the public fields and call the members below.
 */
class MainActivity : Activity() {

    /**
     * These statics take the activity as an argument so that the listener classes can call them as
     * plain static methods.
     */
    companion object {
        /** The tab that opens first: the dashboard. */
        @JvmField
        val initialTab: Int = 0

        /** Reads out an announcement held back while the server test page was open; none is held back in this build. */
        @JvmStatic
        fun flushPendingAnnouncement(activity: MainActivity) {
        }

        // The server test page (app/vpn/ServerTestPage.kt): the statics its listeners call.
        @JvmStatic
        fun filterAndSortRecords(
            pinned: Set<*>, hidden: Set<*>, servers: List<*>, types: Set<*>, activity: MainActivity, pending: Set<*>, locale: java.util.Locale,
        ): List<ConnectionProfile> = app.vpn.serverTestVisibleItems(pinned, hidden, servers, types, activity, pending, locale)

        /**
         * For the same arguments this returns the same list as filterAndSortRecords.
         */
        @JvmStatic
        fun buildVisibleItems(
            pinned: Set<*>, hidden: Set<*>, servers: List<*>, types: Set<*>, activity: MainActivity, pending: Set<*>, locale: java.util.Locale,
        ): List<ConnectionProfile> = app.vpn.serverTestVisibleItems(pinned, hidden, servers, types, activity, pending, locale)

        @JvmStatic
        fun updateSelectionUi(
            startButton: MaterialButton, testsEnabled: Boolean, visibleItems: kotlin.jvm.internal.Ref.ObjectRef<*>,
            speedTestRunning: kotlin.jvm.internal.Ref.BooleanRef, delayTestRunning: kotlin.jvm.internal.Ref.BooleanRef,
            paused: kotlin.jvm.internal.Ref.BooleanRef, pauseButton: MaterialButton, activity: MainActivity, stopButton: MaterialButton,
            statusText: TextView, filterLabels: List<*>, types: Set<*>, summaryText: TextView, displayRows: ArrayList<*>,
            pinned: Set<*>, hidden: Set<*>, status: kotlin.jvm.internal.Ref.ObjectRef<*>, progressLayout: LinearLayout,
            total: kotlin.jvm.internal.Ref.IntRef, tested: kotlin.jvm.internal.Ref.IntRef, progressBar: ProgressBar, progressText: TextView,
            servers: List<*>, failed: kotlin.jvm.internal.Ref.IntRef, detail: kotlin.jvm.internal.Ref.ObjectRef<*>, currentServerId: String?,
            headerRows: ArrayList<*>,
        ) = app.vpn.renderServerTestControls(
            startButton, testsEnabled, visibleItems, speedTestRunning, delayTestRunning, paused, pauseButton, activity, stopButton,
            statusText, summaryText, status, progressLayout, total, tested, progressBar, progressText, servers, failed, detail,
        )

        @JvmStatic
        fun loadCountryByCode(repository: app.data.ConfigRepository, subscriptionId: String, servers: List<*>): Map<String, app.vpn.ConnectionDelayRecord> =
            app.vpn.serverTestRecords(repository, subscriptionId, servers)

        @JvmStatic
        fun collectByKey(store: SubscriptionStore, subscriptionId: String, servers: List<*>): Map<String, app.vpn.ConnectionDelayRecord> =
            app.vpn.serverTestRecords(store, subscriptionId, servers)

        @JvmStatic
        fun refreshDelayResults(
            refreshScheduled: kotlin.jvm.internal.Ref.BooleanRef, lastRefresh: kotlin.jvm.internal.Ref.ObjectRef<*>, activity: MainActivity,
            updater: app.vpn.DelayTestUpdater, repository: app.data.ConfigRepository, subscriptionId: String, servers: List<*>,
            visibleItems: kotlin.jvm.internal.Ref.ObjectRef<*>, adapter: app.vpn.ConnectionTestAdapter, pinned: Set<*>, hidden: Set<*>,
            types: Set<*>, pending: Set<*>, locale: java.util.Locale,
        ) = app.vpn.scheduleDelayResults(refreshScheduled, lastRefresh, activity, updater)

        @JvmStatic
        fun commitField(input: TextInputEditText, value: kotlin.jvm.internal.Ref.IntRef, validator: validation.InputValidator, onChange: (Int) -> Any?) =
            app.vpn.commitTestField(input, value, validator, onChange)

        /**
         * This code is matched in onActivityResult after IntentIntegrator.REQUEST_CODE. If the two
         * were equal, every VPN permission result would be taken as a scan.
         */
        private const val REQUEST_VPN_PERMISSION = 7001
        /**
         * The preferences file that restoreRuntimeState reads. The key names used there must match
         * the keys stored in this file.
         */
        private const val RUNTIME_STATE_PREFS = "white_dns_runtime_state"
        /**
         * serviceIntent adds this prefix to bare action names, and the receiver filter builds the
         * two server test actions from it.
         */
        private const val ACTION_PREFIX = "com.whitedns.vpn.action."

        /** Closes the open picker so that the screen shows the connection as it now is. */
        @JvmStatic
        fun resetConnection(activity: MainActivity) {
            // Both a showing dialog and one that has already been hidden are forgotten, so the
            // next picker starts fresh.
            val picker = activity.activityLauncher
            if (picker != null && picker.isShowing) picker.dismiss()
            activity.activityLauncher = null
            // The dashboard is redrawn after the dialog closes, so it reflects the current
            // connection state.
            activity.renderDashboard()
        }

        /** Opens the server picker for the single server (no chain slot). */
        @JvmStatic
        fun connectWithDefaults(activity: MainActivity, position: app.vpn.ChainPosition?, unused: Any?, mask: Int) =
            activity.showServerPicker(if (mask and 1 != 0) null else position)

        /** Redraws the connection-chain section (the enable switch and the slot rows). */
        @JvmStatic
        fun renderChainSettings(activity: MainActivity, toggle: com.google.android.material.materialswitch.MaterialSwitch, container: LinearLayout) =
            activity.renderChain(toggle, container)

        /** Opens the server picker for one chain slot. */
        @JvmStatic
        fun showChainSlotDialog(activity: MainActivity, position: app.vpn.ChainPosition) = activity.showServerPicker(position)

        /** Leaves the page [from] and shows [to] (back from a settings section to the list). */
        @JvmStatic
        fun switchScrollView(activity: MainActivity, from: ScrollView, to: ScrollView) {
            from.visibility = View.GONE
            to.visibility = View.VISIBLE
            // Clearing this makes toggleSection open a section again rather than going back.
            activity.openSection = null
        }

        /**
         * Opens the settings section [section] (a child of [layout], the column of the section
         * page [contentScroll]) titled [titleRes], in place of the settings list [listScroll].
         */
        @JvmStatic
        fun showSection(
            layout: MaxWidthLinearLayout,
            activity: MainActivity,
            listScroll: ScrollView,
            contentScroll: ScrollView,
            titleRes: Int,
            section: LinearLayout,
        ) {
            // Every child except the header is hidden, apart from section itself, so exactly one
            // section shows under the header.
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                if (child !== activity.sectionHeader) child.visibility = if (child === section) View.VISIBLE else View.GONE
            }
            activity.sectionTitleText.setText(titleRes)
            activity.sectionBackTarget = listScroll
            activity.openSection = section
            listScroll.visibility = View.GONE
            contentScroll.visibility = View.VISIBLE
            // The page scrolls back to the top, so a section does not open at the scroll position
            // of the one shown before.
            contentScroll.scrollTo(0, 0)
        }

        /** Opens [section], or goes back to the list when it is the section open now. */
        @JvmStatic
        fun toggleSection(
            layout: MaxWidthLinearLayout,
            activity: MainActivity,
            listScroll: ScrollView,
            contentScroll: ScrollView,
            titleRes: Int,
            section: LinearLayout,
        ) {
            // The screen goes back to the list only when this section is both recorded as open and
            // on screen. Otherwise it is opened.
            if (activity.openSection === section && contentScroll.visibility == View.VISIBLE) {
                switchScrollView(activity, contentScroll, listScroll)
            } else {
                showSection(layout, activity, listScroll, contentScroll, titleRes, section)
            }
        }

        /** Shows [dialog] the app's way; see [MainActivity.showWhiteDnsDialog]. */
        @JvmStatic
        fun showDialogWithListener(activity: MainActivity, dialog: AlertDialog, positiveColor: Int, onShow: ((AlertDialog) -> Unit)?) {
            activity.showWhiteDnsDialog(dialog, positiveColor, onShow)
        }

        /** A button showing [textRes] on an outlined rounded background, in the accent colour. */
        @JvmStatic
        fun createOutlinedButton(activity: MainActivity, textRes: Int): MaterialButton {
            val button = MaterialButton(activity)
            button.setText(textRes)
            button.setTextColor(activity.getPalette().accent)
            button.background = activity.createRoundedBackground(12, true)
            return button
        }

        /** Bytes per second between two counter samples taken [ms] milliseconds apart. */
        @JvmStatic
        fun computeRate(now: Long, last: Long, ms: Long): Long {
            // A zero or negative interval would divide by zero or mislead, and a counter that went
            // backwards means a reset. Both cases give 0.
            if (ms <= 0L || now < last) return 0L
            // The multiply comes before the divide to keep precision. For example, 500000 bytes
            // over 2000 ms gives 500000 * 1000 / 2000 = 250000 bytes per second.
            return (now - last) * 1000L / ms
        }

        /**
         * Split tunnel: the app list and search show only while a mode other than Off is chosen
         * ([editable] follows), then the count label and Save are refreshed.
         */
        @JvmStatic
        fun updateSelectionState(
            mode: Ref.ObjectRef<*>,
            appList: LinearLayout,
            search: TextInputEditText,
            selected: Set<*>,
            save: MaterialButton,
            editable: Ref.BooleanRef,
            countLabel: TextView,
            activity: MainActivity,
        ) {
            // Off means every app takes the same route, so no app is picked.
            val picking = mode.element != SplitTunnelMode.Off
            editable.element = picking
            appList.visibility = if (picking) View.VISIBLE else View.GONE
            search.visibility = if (picking) View.VISIBLE else View.GONE
            for (i in 0 until appList.childCount) {
                val row = appList.getChildAt(i) as? ViewGroup ?: continue
                // Only the first child of each row is switched. Children that are not ViewGroups
                // are skipped.
                if (row.childCount > 0) row.getChildAt(0).isEnabled = picking
            }
            // The label and Save are refreshed after visibility changes, so they match the new
            // mode.
            refreshClearDataSelection(editable, mode, countLabel, save, activity, selected)
        }

        /** Split tunnel: "N apps selected", or the error when a mode needs apps and none is chosen. */
        @JvmStatic
        fun refreshClearDataSelection(
            editable: Ref.BooleanRef,
            mode: Ref.ObjectRef<*>,
            countLabel: TextView,
            save: MaterialButton,
            activity: MainActivity,
            selected: Set<*>,
        ) {
            // An app choice counts as missing only when the mode is not Off and the selection is
            // empty.
            val missing = mode.element != SplitTunnelMode.Off && selected.isEmpty()
            val colors = activity.getPalette()
            countLabel.text = if (missing) activity.getString(R.string.split_tunnel_none_selected) else activity.getString(R.string.split_tunnel_count, selected.size)
            countLabel.setTextColor(if (missing) colors.error else colors.muted)
            // The label stays visible outside editing when it has to show the missing-selection
            // error.
            countLabel.visibility = if (editable.element || missing) View.VISIBLE else View.GONE
            save.isEnabled = true
        }

        @JvmStatic
        fun updateCountLabel(
            editable: Ref.BooleanRef,
            mode: Ref.ObjectRef<*>,
            countLabel: TextView,
            save: MaterialButton,
            activity: MainActivity,
            selected: Set<*>,
        ) = refreshClearDataSelection(editable, mode, countLabel, save, activity, selected)
    }

    // The connection state of the screen: state is a ConnectionState2, pending marks a connect
    // that is under way.
    @JvmField var connectionStateHolder = Diagnostics(StoppedState.INSTANCE)
    /**
     * Set by requestConnect. applyConnectionState keeps holder.pending only while this is true and
     * the state is Starting.
     */
    @JvmField var connectPending = false
    @JvmField var autoReconnect = false
    @JvmField var alwaysOnEnabled = false
    @JvmField var forceAlwaysOn = false
    /**
     * An elapsedRealtime timestamp in milliseconds. Zero means not known, and then no connected
     * time is shown.
     */
    @JvmField var connectedSince = 0L
    /**
     * The previous traffic counters and their sample time, used to compute speeds. Zero after
     * resetSpeedTexts or restartWithRefresh, so no rate spans two sessions.
     */
    @JvmField var lastRxBytes = 0L
    @JvmField var lastTxBytes = 0L
    @JvmField var lastSampleTime = 0L
    /**
     * Bound to the main looper, so posted work can touch views. onDestroy removes everything still
     * queued on it.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /** The same handler, under the name the server test page's listeners use. */
    @JvmField val mainHandler: Handler = handler
    /** Hears the service's STATE_CHANGED and server test broadcasts (AppBroadcastReceiver kind 3). */
    private val stateReceiver = AppBroadcastReceiver(3, this)
    /** The once-a-second connected time and speed update while Started (DispatchRunnable kind 19). */
    private val statusTimer = DispatchRunnable(19, this)
    /** Holds the server test page over the main screen while it is open. */
    lateinit var connectionTestingPageHost: FrameLayout
    /** While set, the server test page is not closed by a posted close (OverlayDispatcher kind 16). */
    @JvmField var confirmExit = false
    /**
     * Cancelled in onDestroy, so coroutines launched here end with the activity.
     */
    @JvmField val coroutineScope: CoroutineScope = MainScope()

    /** The subscription id of the running connection. */
    @JvmField var activeServerName = ""
    /** The fingerprint of the running connection. */
    @JvmField var dnsServer = ""
    /** The tag of the running connection. */
    @JvmField var activeConnectionTag = ""
    /** Whether the running core can switch connections live. */
    @JvmField var autoConnect = false
    /**
     * The number of hops in the running chain, or 0 when not Started.
     */
    @JvmField var chainHopCount = 0
    @JvmField var selectableFingerprints: List<String> = emptyList()
    @JvmField var connectionFlag = ""
    @JvmField var connectionDetails = ""

    /** The open server test page's handler of test broadcasts (delay and speed test changes). */
    @JvmField var activeSubscriptionDialog: ((Intent) -> Unit)? = null

    /** The profiles of the active subscription's snapshot (servers to pick from). */
    @JvmField var connectionEntries: List<ConnectionProfile> = emptyList()
    /** The locations (countries) the active subscription offers. */
    @JvmField var connectionCandidates: List<LocationSelectorOption> = emptyList()
    /** Runs when the current tab is reselected. */
    @JvmField var connectionLog: ConnectionLogCallback? = null
    /** True while a repair of the connection runs. */
    @JvmField var isPaused = false
    /**
     * The same flag as isPaused, under a second name. Reading or writing either changes both.
     */
    var repairInProgress: Boolean
        get() = isPaused
        set(value) {
            isPaused = value
        }
    /** The screen's connection state holder, under the name Kotlin callers use. */
    val connectionState: Diagnostics
        get() = connectionStateHolder

    /** The dialog that is open now (picker or settings dialog), closed by resetConnection. */
    @JvmField var activityLauncher: Dialog? = null
    // Server picker and connection chain.
    @JvmField var pendingAction: Any? = null
    @JvmField var lastAction: Any? = null
    @JvmField var serverSelectorRow: TextView? = null
    /** The dashboard row that shows the chosen location and opens the location dialog. */
    @JvmField var locationRow: TextView? = null
    @JvmField var chainSettingsRenderer: Function0<*>? = null

    lateinit var appTabs: TabLayout
    /**
     * The same TabLayout as appTabs, nullable for callers that check for it.
     */
    @JvmField var tabs: TabLayout? = null
    /** The update flow, made on first use (MainActivityActions kind 1). */
    @Suppress("UNCHECKED_CAST")
    @JvmField val updateController: Lazy<app.vpn.UpdateController> =
        lazy(app.vpn.MainActivityActions(this, 1) as () -> app.vpn.UpdateController)
    /** The dot on the settings tab that marks an available update (MainActionHandler kind 1). */
    @JvmField var badgeDot: View? = null
    /**
     * The dashboard views are set in buildDashboard. Reading one earlier throws
     * UninitializedPropertyAccessException, which renderDashboard avoids by checking stateText
     * first.
     */
    lateinit var downloadSpeedText: TextView
    lateinit var uploadSpeedText: TextView
    lateinit var downloadSpeedLabel: TextView
    lateinit var uploadSpeedLabel: TextView
    lateinit var proxyModeButton: View
    lateinit var vpnModeButton: MaterialButton
    lateinit var modeToggleGroup: MaterialButtonToggleGroup
    lateinit var connectionModePreferenceStore: ConnectionModePreferenceStore

    // The settings files (see SettingsStore for the file each kind opens).
    lateinit var locationPreferenceStore: SettingsStore
    lateinit var connectionSelectionPreferenceStore: SettingsStore
    lateinit var connectionTestSettingsPreferenceStore: SettingsStore
    lateinit var dnsPrivacyPreferenceStore: SettingsStore
    lateinit var frontingIpPreferenceStore: SettingsStore
    lateinit var lanSharingPreferenceStore: SettingsStore
    lateinit var connectionOptionsPreferenceStore: SettingsStore
    lateinit var routingModePreferenceStore: SettingsStore
    lateinit var tlsIntegrityPreferenceStore: SettingsStore
    lateinit var connectionChainPreferenceStore: SettingsStore
    lateinit var appThemePreferenceStore: SettingsStore
    lateinit var appLanguagePreferenceStore: SettingsStore
    lateinit var privacyPolicyStore: SettingsStore

    // DNS section.
    lateinit var dnsModeText: TextView
    lateinit var dnsPrivacyEndpointLayout: TextInputLayout
    lateinit var dnsPrivacyEndpointInput: TextInputEditText
    @JvmField var dnsPrivacyErrorText: TextView? = null
    /**
     * True while code sets the endpoint text, so the text watcher can tell that apart from typing.
     */
    @JvmField var dnsPrivacyUpdating = false

    // Fronting IP section: the entered IPs are shown as chips above the input.
    lateinit var frontingIpInputLayout: TextInputLayout
    lateinit var frontingIpInput: TextInputEditText
    lateinit var frontingIpErrorText: TextView
    lateinit var frontingIpChips: LinearLayout
    @JvmField var frontingIps: List<String> = emptyList()
    /**
     * Set around setText, as dnsPrivacyUpdating is for the DNS field.
     */
    @JvmField var frontingIpUpdating = false

    // TLS fragmentation section.
    lateinit var fragmentSuggestionInput: AutoCompleteTextView
    lateinit var fragmentCustomisedText: TextView
    lateinit var fragmentJsonInput: TextView
    lateinit var fragmentAlpnInput: TextView
    lateinit var fragmentCipherSuitesInput: TextView
    lateinit var fragmentErrorText: TextView

    // Split tunnel: the installed apps, the stored choice, and the section's loader.
    lateinit var installedAppRepository: InstalledAppRepository
    lateinit var splitTunnelPreferenceStore: SplitTunnelPreferenceStore
    /**
     * The running load of the split tunnel section, if there is one.
     */
    @JvmField var splitTunnelLoader: Job? = null
    lateinit var stateText: TextView
    lateinit var stateProgress: ProgressBar
    lateinit var connectButton: MaterialButton
    lateinit var refreshButton: MaterialButton
    lateinit var connectedTimeText: TextView
    lateinit var flagText: TextView
    lateinit var detailsText: TextView
    lateinit var errorText: TextView
    lateinit var pageHost: FrameLayout
    lateinit var dashboardPage: ScrollView
    lateinit var settingsPage: ScrollView
    /** The settings list and the page that shows one settings section. */
    lateinit var settingsList: MaxWidthLinearLayout
    lateinit var sectionPage: ScrollView
    lateinit var sectionColumn: MaxWidthLinearLayout
    lateinit var sectionHeader: LinearLayout
    lateinit var sectionTitleText: TextView
    @JvmField var openSection: LinearLayout? = null
    @JvmField var sectionBackTarget: ScrollView? = null

    /**
     * Filled on the first getPalette call and kept for the life of this activity.
     */
    private var palette: Palette? = null

    /** The VPN action waiting for the system's VPN permission. */
    private var pendingVpnAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionModePreferenceStore = ConnectionModePreferenceStore(this)
        val wrapper: ContextWrapper = this
        locationPreferenceStore = SettingsStore(wrapper, 0)
        connectionSelectionPreferenceStore = SettingsStore(wrapper, 6)
        connectionTestSettingsPreferenceStore = SettingsStore(wrapper, 7)
        dnsPrivacyPreferenceStore = SettingsStore(wrapper, 8)
        frontingIpPreferenceStore = SettingsStore(wrapper, 9)
        lanSharingPreferenceStore = SettingsStore(wrapper, 10)
        connectionOptionsPreferenceStore = SettingsStore(wrapper, 11)
        routingModePreferenceStore = SettingsStore(wrapper, 13)
        tlsIntegrityPreferenceStore = SettingsStore(wrapper, 14)
        connectionChainPreferenceStore = SettingsStore(this as Context, 0)
        appThemePreferenceStore = SettingsStore(this, 1)
        appLanguagePreferenceStore = SettingsStore(this, 0)
        privacyPolicyStore = SettingsStore(this, 12)
        installedAppRepository = InstalledAppRepository(this)
        splitTunnelPreferenceStore = SplitTunnelPreferenceStore(this)
        val colors = getPalette()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(colors.background)

        val tabLayout = TabLayout(this)
        appTabs = tabLayout
        tabs = tabLayout
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        pageHost = FrameLayout(this)
        root.addView(pageHost, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        dashboardPage = buildDashboard(colors)
        // Must run before the sections are built: addSection adds rows to settingsList and
        // sectionColumn, which are created here.
        buildSettingsPages(colors)
        buildSettingsSections(colors)
        buildSettingsSections()
        pageHost.addView(dashboardPage)
        pageHost.addView(settingsPage)
        pageHost.addView(sectionPage)
        // The server test host is added last, so it draws above the other pages in the
        // FrameLayout.
        connectionTestingPageHost = FrameLayout(this).also { it.visibility = View.GONE; pageHost.addView(it) }

        // Exactly one tab starts selected, the one matching initialTab. showPage below shows that
        // tab's page.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_home), initialTab == 0)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_settings), initialTab == 1)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = showPage(tab.position)
        })
        // The pages are set before setContentView, so the first frame already shows only one page.
        showPage(initialTab)
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(settingsList, InsetsListener(this, settingsPage, 0))
        userSubscriptionManager = SubscriptionManagerRef(SubscriptionStore(this))
        // Added after the settings rows, so the subscription section appears below them in the
        // list.
        subscriptionSection = SubscriptionSection(this).also { settingsList.addView(it.view) }
        ViewCompat.setOnApplyWindowInsetsListener(sectionColumn, InsetsListener(this, sectionPage, 1))

        // Runs after every view is built. renderDashboard and refreshConnectionModeViews both need
        // the dashboard views.
        restoreRuntimeState()
        // Nothing is read out at startup. Only user-triggered refreshes announce the mode.
        refreshConnectionModeViews(false)
        loadLocations()
        // A fresh start checks for updates in the background (what MainActivityTask kind 0 does).
        if (savedInstanceState == null) updateController.value.checkForUpdates(false)
        // The service sends its broadcasts to this package only.
        val filter = IntentFilter(WhiteDnsVpnService.ACTION_STATE_CHANGED)
        filter.addAction(ACTION_PREFIX + "CONNECTION_SPEED_TEST_CHANGED")
        filter.addAction(ACTION_PREFIX + "CONNECTION_DELAY_TEST_CHANGED")
        // From API 33 the receiver is registered as not exported, so other apps cannot send it
        // these actions. Older levels take the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(stateReceiver, filter)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(stateReceiver)
        // A null token removes every pending callback and message, the status timer included.
        handler.removeCallbacksAndMessages(null)
        coroutineScope.cancel()
        super.onDestroy()
    }

    private fun showPage(position: Int) {
        // A position other than 0 or 1 hides both pages.
        dashboardPage.visibility = if (position == 0) View.VISIBLE else View.GONE
        settingsPage.visibility = if (position == 1) View.VISIBLE else View.GONE
        sectionPage.visibility = View.GONE
        // Switching or reselecting a tab always closes the section page and forgets the open
        // section.
        openSection = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val back = sectionBackTarget
        // Back first leaves an open section for the page it came from. Only otherwise does the
        // activity's default back run.
        if (sectionPage.visibility == View.VISIBLE && back != null) {
            switchScrollView(this, sectionPage, back)
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /** The settings list page and the section page, which shows one section at a time. */
    private fun buildSettingsPages(colors: Palette) {
        val pad = dpToPx(16)
        settingsPage = ScrollView(this)
        settingsList = MaxWidthLinearLayout(this)
        settingsList.orientation = LinearLayout.VERTICAL
        // The column is capped at 720 dp, so it does not stretch across wide screens.
        settingsList.maxWidthPx = dpToPx(720)
        settingsList.setPadding(pad, pad, pad, pad)
        settingsPage.addView(settingsList)

        sectionPage = ScrollView(this)
        sectionColumn = MaxWidthLinearLayout(this)
        sectionColumn.orientation = LinearLayout.VERTICAL
        sectionColumn.maxWidthPx = dpToPx(720)
        sectionColumn.setPadding(pad, pad, pad, pad)
        sectionHeader = LinearLayout(this)
        sectionHeader.orientation = LinearLayout.HORIZONTAL
        sectionHeader.gravity = Gravity.CENTER_VERTICAL
        val back = TextView(this)
        back.text = "←"
        back.contentDescription = getString(R.string.cancel)
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        back.setTextColor(colors.text)
        back.setPadding(0, 0, pad, 0)
        // Falls back to the settings list when no back target has been recorded.
        back.setOnClickListener { switchScrollView(this, sectionPage, sectionBackTarget ?: settingsPage) }
        sectionTitleText = TextView(this)
        sectionTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        sectionTitleText.setTextColor(colors.text)
        sectionTitleText.setTypeface(sectionTitleText.typeface, Typeface.BOLD)
        sectionHeader.addView(back)
        sectionHeader.addView(sectionTitleText)
        sectionColumn.addView(sectionHeader)
        sectionPage.addView(sectionColumn)
        // The section page stays hidden until showSection opens it.
        sectionPage.visibility = View.GONE
    }

    // ---- building the dashboard ----

    private fun buildDashboard(colors: Palette): ScrollView {
        val scroll = ScrollView(this)
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        val pad = dpToPx(20)
        column.setPadding(pad, pad, pad, pad)
        scroll.addView(column)

        column.addView(text(getString(R.string.app_name), 24f, colors.text, bold = true))

        stateText = text("", 20f, colors.muted, bold = true)
        column.addView(stateText, marginTop(24))
        stateProgress = ProgressBar(this)
        stateProgress.isIndeterminate = true
        column.addView(stateProgress, LinearLayout.LayoutParams(dpToPx(32), dpToPx(32)).apply { topMargin = dpToPx(8) })

        connectButton = MaterialButton(this)
        connectButton.setText(R.string.action_connect)
        connectButton.isAllCaps = false
        connectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        column.addView(connectButton, LinearLayout.LayoutParams(dpToPx(200), dpToPx(56)).apply { topMargin = dpToPx(16) })

        connectedTimeText = text("", 15f, colors.text)
        column.addView(connectedTimeText, marginTop(12))
        flagText = text("", 28f, colors.text)
        column.addView(flagText, marginTop(8))
        detailsText = text("", 14f, colors.muted)
        column.addView(detailsText, marginTop(4))

        val speeds = LinearLayout(this)
        speeds.orientation = LinearLayout.HORIZONTAL
        speeds.gravity = Gravity.CENTER
        downloadSpeedText = text("", 15f, colors.text)
        uploadSpeedText = text("", 15f, colors.text)
        downloadSpeedLabel = text("↓ ", 15f, colors.connected, bold = true)
        uploadSpeedLabel = text("↑ ", 15f, colors.accent, bold = true)
        speeds.addView(downloadSpeedLabel)
        speeds.addView(downloadSpeedText)
        // The margin goes on the upload label, so the gap sits between the two speed pairs.
        speeds.addView(uploadSpeedLabel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = dpToPx(24) })
        speeds.addView(uploadSpeedText)
        column.addView(speeds, marginTop(8))

        errorText = text("", 14f, colors.error)
        column.addView(errorText, marginTop(8))

        refreshButton = MaterialButton(this)
        refreshButton.setText(R.string.action_refresh)
        refreshButton.isAllCaps = false
        column.addView(refreshButton, marginTop(16))
        // Wired after both buttons exist. ActionClickListener2 kinds 1 to 3 are connect, refresh
        // and location.
        connectButton.setOnClickListener(ActionClickListener2(this, 1))
        refreshButton.setOnClickListener(ActionClickListener2(this, 2))
        val location = text("", 15f, colors.text)
        location.setOnClickListener(ActionClickListener2(this, 3))
        locationRow = location
        column.addView(location, marginTop(12))

        modeToggleGroup = MaterialButtonToggleGroup(this)
        modeToggleGroup.setSingleSelection(true)
        // With selection required, one of the two mode buttons is always checked.
        modeToggleGroup.setSelectionRequired(true)
        vpnModeButton = MaterialButton(this)
        // Generated ids let modeToggleGroup.check find each button.
        vpnModeButton.id = View.generateViewId()
        vpnModeButton.setText(R.string.mode_vpn)
        val proxyButton = MaterialButton(this)
        proxyButton.id = View.generateViewId()
        proxyButton.setText(R.string.mode_proxy)
        proxyModeButton = proxyButton
        modeToggleGroup.addView(vpnModeButton)
        modeToggleGroup.addView(proxyButton)
        modeToggleGroup.addOnButtonCheckedListener(ProxyModeToggleListener(modeToggleGroup, this))
        column.addView(modeToggleGroup, marginTop(16))
        return scroll
    }

    private fun text(value: String, sizeSp: Float, color: Int, bold: Boolean = false): TextView {
        val view = TextView(this)
        view.text = value
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        view.setTextColor(color)
        view.gravity = Gravity.CENTER
        if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
        return view
    }

    private fun marginTop(dp: Int) = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
    ).apply { topMargin = dpToPx(dp) }

    /**
     * The result is truncated. For example, at a density of 2.625, 1 dp gives 2 px and 16 dp gives
     * 42 px.
     */
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    /** The colours of the current theme: dark when the night-mode bits are set. */
    fun getPalette(): Palette {
        palette?.let { return it }
        // 48 and 32 are Configuration.UI_MODE_NIGHT_MASK and UI_MODE_NIGHT_YES.
        val night = (resources.configuration.uiMode and 48) == 32
        val chosen = if (night) TextUtils2.darkPalette else TextUtils2.lightPalette
        palette = chosen
        return chosen
    }

    fun themeColors(): Palette = getPalette()

    fun getStringById(id: Int): String = getString(id)

    /** A rounded background in the surface colour; outlined when [outlined]. */
    fun createRoundedBackground(radiusDp: Int, outlined: Boolean): Drawable {
        val colors = getPalette()
        val drawable = GradientDrawable()
        drawable.cornerRadius = dpToPx(radiusDp).toFloat()
        drawable.setColor(colors.surface)
        if (outlined) drawable.setStroke(dpToPx(1), colors.muted)
        return drawable
    }

    /**
     * Checks the toggle button of the stored mode. The group is disabled meanwhile, so the toggle
     * listener ignores this programmatic check; [announce] reads the new mode out.
     */
    fun refreshConnectionModeViews(announce: Boolean) {
        val mode = connectionModePreferenceStore.getMode()
        val button = if (mode == ConnectionMode.Proxy) proxyModeButton else vpnModeButton
        val state = connectionStateHolder.state
        val busy = state == StartingState.starting || state == StoppingStates.stopping
        modeToggleGroup.isEnabled = false
        modeToggleGroup.check(button.id)
        // The group is left disabled while Starting or Stopping, so the mode cannot change during
        // a transition.
        modeToggleGroup.isEnabled = !busy
        if (announce) {
            modeToggleGroup.announceForAccessibility(getString(if (mode == ConnectionMode.Proxy) R.string.mode_proxy else R.string.mode_vpn))
        }
    }

    /** Saves the connection chain and redraws its section; a live connection reconnects to use it. */
    fun applyConnectionChainSettings(settings: app.vpn.ConnectionChainSettings) {
        // The previous value is read before saving, and the comparison uses what the store returns
        // afterwards, not the argument.
        val previous = connectionChainPreferenceStore.getSettings()
        connectionChainPreferenceStore.saveConnectionChain(settings)
        chainSettingsRenderer?.invoke()
        // A reconnect is sent only when the stored chain actually changed and the connection is
        // Started.
        if (previous != connectionChainPreferenceStore.getSettings() && connectionStateHolder.state == StartedState.started) {
            sendServiceAction("com.whitedns.vpn.action.RECONNECT")
        }
    }

    fun applyConnectionChain(settings: app.vpn.ConnectionChainSettings) = applyConnectionChainSettings(settings)

    /** After a server choice: the server row and the dashboard show the new selection. */
    fun updateLocationRow() {
        // The row text comes first, then the selector and the dashboard, so all three show the
        // same choice.
        renderLocationRow()
        refreshConnectionSelector()
        renderDashboard()
    }

    /** A server settings row was tapped (PreferenceClickListener kind 2): the server picker opens. */
    fun showServerMenu(row: app.vpn.SettingsRowView) = showServerPicker(null)

    /** Shows the current server choice on its settings row. */
    fun refreshConnectionSelector() {
        // Does nothing while no selector row has been registered.
        serverSelectorRow?.text = getString(R.string.server_picker_title) + ": " + serverSelectionLabel()
    }

    // ---- settings sections ----

    private fun buildSettingsSections(colors: Palette) {
        addSection(R.string.dns_title, buildDnsSection(colors))
        addSection(R.string.fronting_ip_title, buildFrontingSection(colors))
        addSection(R.string.fragment_title, buildFragmentSection(colors))
        addSection(R.string.servers_title, buildServersSection(colors))
    }

    /** Adds a row to the settings list that opens [section] on the section page. */
    private fun addSection(titleRes: Int, section: LinearLayout) {
        val colors = getPalette()
        // Hidden until opened. It is added after the header, so the header stays the first child
        // of the column.
        section.visibility = View.GONE
        sectionColumn.addView(section, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val row = TextView(this)
        row.setText(titleRes)
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        row.setTextColor(colors.text)
        val pad = dpToPx(16)
        row.setPadding(pad, pad, pad, pad)
        row.background = createRoundedBackground(12, false)
        row.setOnClickListener(ScrollClickListener(titleRes, section, null, sectionColumn, this, settingsPage, sectionPage))
        settingsList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dpToPx(8) })
    }

    private fun sectionColumnOf(): LinearLayout {
        val section = LinearLayout(this)
        section.orientation = LinearLayout.VERTICAL
        section.setPadding(0, dpToPx(12), 0, 0)
        return section
    }

    private fun field(layout: TextInputLayout, input: TextInputEditText, hintRes: Int, singleLine: Boolean = true): TextInputLayout {
        layout.setHint(hintRes)
        input.setTextColor(getPalette().text)
        // The JSON and cipher suite fields pass singleLine = false, so they can wrap.
        input.isSingleLine = singleLine
        layout.addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return layout
    }

    private fun errorLabel(colors: Palette): TextView {
        val view = TextView(this)
        view.setTextColor(colors.error)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        view.visibility = View.GONE
        return view
    }

    private fun buildDnsSection(colors: Palette): LinearLayout {
        val section = sectionColumnOf()
        dnsModeText = TextView(this)
        dnsModeText.setTextColor(colors.text)
        dnsModeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        section.addView(dnsModeText)
        dnsPrivacyEndpointLayout = TextInputLayout(this)
        dnsPrivacyEndpointInput = TextInputEditText(this)
        // The Done key is handled by ImeActionHandler, kind 1 for DNS and kind 0 for fronting IPs.
        dnsPrivacyEndpointInput.imeOptions = EditorInfo.IME_ACTION_DONE
        section.addView(field(dnsPrivacyEndpointLayout, dnsPrivacyEndpointInput, R.string.dns_endpoint_hint), marginTopFull(8))
        val error = errorLabel(colors)
        dnsPrivacyErrorText = error
        section.addView(error)
        dnsPrivacyEndpointInput.addTextChangedListener(ProxySettingsTextWatcher(this, 2))
        dnsPrivacyEndpointInput.setOnEditorActionListener(ImeActionHandler(this, dnsPrivacyEndpointInput, 1))
        dnsPrivacyEndpointInput.onFocusChangeListener = FocusScrollListener(this, sectionPage, 1)
        renderDnsPrivacy()
        return section
    }

    /** Shows the stored DNS mode and its endpoint; the field only exists for DoH and DoT. */
    fun renderDnsPrivacy() {
        val mode = dnsPrivacyPreferenceStore.getRoutingMode()
        dnsModeText.setText(mode.resId)
        dnsPrivacyUpdating = true
        when (mode) {
            // The endpoint shown is the one stored for the current mode. Modes other than DoH and
            // DoT show empty text.
            DnsMode.DoH -> dnsPrivacyEndpointInput.setText(dnsPrivacyPreferenceStore.getDohUrl())
            DnsMode.DoT -> dnsPrivacyEndpointInput.setText(dnsPrivacyPreferenceStore.getDotEndpoint())
            else -> dnsPrivacyEndpointInput.setText("")
        }
        // Cleared right after the programmatic setText, so later typing reaches the watcher as
        // typing.
        dnsPrivacyUpdating = false
        // The field is hidden only in Automatic mode.
        dnsPrivacyEndpointLayout.visibility = if (mode == DnsMode.Automatic) View.GONE else View.VISIBLE
        dnsPrivacyErrorText?.visibility = View.GONE
    }

    /**
     * Checks the DoH or DoT address typed for the stored DNS mode. A valid address is normalised
     * and, when [save], stored; an invalid one shows its error when [showError]. Automatic mode
     * needs no address.
     */
    fun validateDnsPrivacyInput(save: Boolean, showError: Boolean): Boolean {
        val mode = dnsPrivacyPreferenceStore.getRoutingMode()
        if (mode == DnsMode.Automatic) return true
        val text = dnsPrivacyEndpointInput.text?.toString().orEmpty()
        val normalized = try {
            // Only IllegalArgumentException and URISyntaxException count as invalid input. Any
            // other exception propagates.
            if (mode == DnsMode.DoH) UiHelpers.normalizeDohUrl(text) else UiHelpers.normalizeDotEndpoint(text)
        } catch (error: IllegalArgumentException) {
            null
        } catch (error: java.net.URISyntaxException) {
            null
        }
        val errorView = dnsPrivacyErrorText
        if (normalized == null) {
            if (showError && errorView != null) {
                errorView.setText(if (mode == DnsMode.DoH) R.string.dns_invalid_doh else R.string.dns_invalid_dot)
                errorView.visibility = View.VISIBLE
            }
            return false
        }
        errorView?.visibility = View.GONE
        if (save) {
            // The key depends on the mode, so the DoH and DoT addresses are stored apart.
            dnsPrivacyPreferenceStore.prefs.edit().putString(if (mode == DnsMode.DoH) "doh_url" else "dot_endpoint", normalized).apply()
            // The field is rewritten only when normalising changed the text. Otherwise it is left
            // as typed.
            if (normalized != text) {
                dnsPrivacyUpdating = true
                dnsPrivacyEndpointInput.setText(normalized)
                dnsPrivacyUpdating = false
            }
        }
        return true
    }

    private fun buildFrontingSection(colors: Palette): LinearLayout {
        val section = sectionColumnOf()
        frontingIpChips = LinearLayout(this)
        frontingIpChips.orientation = LinearLayout.VERTICAL
        section.addView(frontingIpChips)
        frontingIpInputLayout = TextInputLayout(this)
        frontingIpInput = TextInputEditText(this)
        frontingIpInput.imeOptions = EditorInfo.IME_ACTION_DONE
        section.addView(field(frontingIpInputLayout, frontingIpInput, R.string.fronting_ip_hint), marginTopFull(8))
        frontingIpErrorText = errorLabel(colors)
        section.addView(frontingIpErrorText)
        frontingIpInput.addTextChangedListener(ProxySettingsTextWatcher(this, 1))
        frontingIpInput.setOnEditorActionListener(ImeActionHandler(this, frontingIpInput, 0))
        frontingIpInput.onFocusChangeListener = FocusScrollListener(this, sectionPage, 0)
        // Any stored entry that is not a String is dropped.
        frontingIps = frontingIpPreferenceStore.getFrontingIpList().filterIsInstance<String>()
        renderFrontingIps()
        return section
    }

    /** Draws one chip per fronting IP. */
    fun renderFrontingIps() {
        val colors = getPalette()
        // Cleared first, so the chips always match frontingIps one to one.
        frontingIpChips.removeAllViews()
        for (ip in frontingIps) {
            val chip = TextView(this)
            chip.text = ip
            chip.contentDescription = ip
            chip.setTextColor(colors.text)
            val pad = dpToPx(8)
            chip.setPadding(dpToPx(12), pad, dpToPx(12), pad)
            chip.background = createRoundedBackground(16, true)
            // A tap on the chip removes the IP (PreferenceClickListener kind 0).
            chip.setOnClickListener(app.vpn.PreferenceClickListener(this, 0, ip))
            frontingIpChips.addView(chip, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dpToPx(6) })
        }
    }

    /** Replaces the input's text without the watcher treating it as typing. */
    fun setFrontingIpSilently(text: String) {
        frontingIpUpdating = true
        frontingIpInput.setText(text)
        // Puts the cursor at the end of the new text.
        frontingIpInput.setSelection(text.length)
        frontingIpUpdating = false
    }

    fun showFrontingIpError(message: String, focus: Boolean) {
        frontingIpErrorText.text = message
        frontingIpErrorText.visibility = View.VISIBLE
        if (focus) frontingIpInput.requestFocus()
    }

    /**
     * Stores the chips as the fronting IP list, [current] (the stored current IP) kept first while it
     * is still among them. Returns false, and shows the error when [showError], if an entry is not an
     * IP address.
     */
    fun saveFrontingIps(current: String?, showError: Boolean): Boolean {
        // For example, current "b" and chips ["a", "b"] join to "b,a,b". A null current joins just
        // the chips.
        val all = (listOfNotNull(current).filter { it in frontingIps } + frontingIps).joinToString(",")
        val parsed = try {
            TextUtils2.parseIpList(all)
        } catch (error: IllegalArgumentException) {
            if (showError) showFrontingIpError(getString(R.string.fronting_ip_invalid), false)
            // On invalid input nothing is stored and the error is not focused.
            return false
        }
        frontingIpPreferenceStore.prefs.edit().putString("fronting_ip", parsed.joinToString(",")).apply()
        frontingIpErrorText.visibility = View.GONE
        return true
    }

    /**
     * Checks the typed fronting IPs together with the chips; valid input becomes chips and is
     * stored when [save]; invalid input shows its error when [showError].
     */
    fun validateFrontingIpInput(save: Boolean, showError: Boolean): Boolean {
        val typed = frontingIpInput.text?.toString().orEmpty()
        // Split on commas, with blanks dropped. For example, "a, ,b" gives ["a", "b"].
        val entries = typed.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val parsed = try {
            // The chips are checked with the typed entries, so one invalid chip also fails the
            // whole input.
            TextUtils2.parseIpList((frontingIps + entries).joinToString(","))
        } catch (error: IllegalArgumentException) {
            if (showError) showFrontingIpError(getString(R.string.fronting_ip_invalid), false)
            return false
        }
        if (save) {
            // The chips are replaced and the input cleared only when something was typed. The list
            // is stored either way when save is set.
            if (entries.isNotEmpty()) {
                frontingIps = parsed
                renderFrontingIps()
                setFrontingIpSilently("")
            }
            frontingIpPreferenceStore.prefs.edit().putString("fronting_ip", parsed.joinToString(",")).apply()
        }
        frontingIpErrorText.visibility = View.GONE
        return true
    }

    private fun buildFragmentSection(colors: Palette): LinearLayout {
        val section = sectionColumnOf()
        val options = fragmentPresetLabels()
        fragmentSuggestionInput = AutoCompleteTextView(this)
        fragmentSuggestionInput.setTextColor(colors.text)
        fragmentSuggestionInput.setHint(R.string.fragment_preset_hint)
        fragmentSuggestionInput.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, options))
        fragmentSuggestionInput.onItemClickListener = app.vpn.ServerItemClickListener(this)
        section.addView(fragmentSuggestionInput)
        fragmentCustomisedText = TextView(this)
        fragmentCustomisedText.setText(R.string.fragment_customised)
        fragmentCustomisedText.setTextColor(colors.muted)
        section.addView(fragmentCustomisedText)
        val settings = connectionOptionsPreferenceStore.getAmneziaSettings().fragment
        val jsonInput = TextInputEditText(this)
        fragmentJsonInput = jsonInput
        section.addView(field(TextInputLayout(this), jsonInput, R.string.fragment_json_hint, singleLine = false), marginTopFull(8))
        val alpnInput = TextInputEditText(this)
        fragmentAlpnInput = alpnInput
        section.addView(field(TextInputLayout(this), alpnInput, R.string.fragment_alpn_hint), marginTopFull(8))
        val ciphersInput = TextInputEditText(this)
        fragmentCipherSuitesInput = ciphersInput
        section.addView(field(TextInputLayout(this), ciphersInput, R.string.fragment_ciphers_hint, singleLine = false), marginTopFull(8))
        fragmentErrorText = errorLabel(colors)
        section.addView(fragmentErrorText)
        // The watcher is attached before the stored JSON is set, so it also sees that initial
        // text.
        jsonInput.addTextChangedListener(ProxySettingsTextWatcher(this, 0))
        jsonInput.setText(settings.rawJson)
        alpnInput.setText(settings.alpn)
        ciphersInput.setText(settings.cipherSuites)
        return section
    }

    /** "Preset 1", "Preset 2", ... one per built-in fragment preset. */
    private fun fragmentPresetLabels(): List<String> =
        ConfigUtils.fragmentJsons.indices.map { getString(R.string.fragment_preset, it + 1) }

    private fun marginTopFull(dp: Int) = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
    ).apply { topMargin = dpToPx(dp) }

    // ---- dialogs ----

    /**
     * Shows [dialog] styled for the app (rounded surface, palette colours, [positiveColor] on the
     * positive button) and tracks it as the open dialog; [onShow] runs on the shown dialog.
     */
    fun showWhiteDnsDialog(dialog: AlertDialog, positiveColor: Int, onShow: ((AlertDialog) -> Unit)?) {
        // Zero means the caller chose no colour, and the accent is used instead.
        val color = if (positiveColor != 0) positiveColor else getPalette().accent
        // Tracked before show, so resetConnection can close it even while it is still opening.
        activityLauncher = dialog
        dialog.setOnShowListener(DialogShowListener(this, dialog, color, onShow ?: {}))
        dialog.setOnDismissListener(DialogDismissListener(this, dialog))
        dialog.show()
    }

    /**
     * Before the first connect the privacy policy must be accepted: shows the consent dialog
     * (its Accept button stays off until the box is checked, then runs [onAccepted]) and returns
     * true; returns false when the policy was accepted before.
     */
    fun showPrivacyPolicyIfNeeded(onAccepted: () -> Unit): Boolean {
        // A stored version of 1 or more counts as accepted. A missing key reads as 0, so the
        // dialog is shown.
        if (privacyPolicyStore.prefs.getInt("accepted_policy_version", 0) >= 1) return false
        val colors = getPalette()
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        val pad = dpToPx(24)
        content.setPadding(pad, dpToPx(8), pad, 0)
        val message = TextView(this)
        message.setText(R.string.privacy_message)
        message.setTextColor(colors.text)
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        content.addView(message)
        val checkBox = CheckBox(this)
        checkBox.setText(R.string.privacy_checkbox)
        checkBox.setTextColor(colors.text)
        content.addView(checkBox, marginTop(12))
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.privacy_title)
            .setView(content)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.privacy_accept, null)
            .create()
        val setup = WhiteDnsDialogSetup(dialog, checkBox, this, onAccepted)
        // The setup runs on show because an AlertDialog's buttons exist only once it is shown.
        showWhiteDnsDialog(dialog, 0) { shown -> setup.invoke(shown) }
        return true
    }

    // ---- connection state ----

    /** Restores the last state that the service stored, so the screen opens as it was left. */
    private fun restoreRuntimeState() {
        val prefs = getSharedPreferences(RUNTIME_STATE_PREFS, Context.MODE_PRIVATE)
        // A missing file or key yields "Stopped", and so does any name stateFromName does not
        // know.
        val state = stateFromName(prefs.getString("state", "Stopped"), prefs.getString("error", null))
        applyConnectionState(
            state,
            prefs.getLong("session_started_at_elapsed_ms", 0L),
            prefs.getString("connection_country_flag", "") ?: "",
            prefs.getString("connection_details", "") ?: "",
            prefs.getString("active_subscription_id", "") ?: "",
            prefs.getString("active_connection_tag", "") ?: "",
            prefs.getString("active_connection_fingerprint", "") ?: "",
            prefs.getInt("chain_hop_count", 0),
            prefs.getBoolean("live_selector_ready", false),
            (prefs.getStringSet("selectable_connection_fingerprints", null) ?: emptySet()).toList(),
            prefs.getBoolean("always_on", false),
            prefs.getBoolean("lockdown", false),
        )
    }

    /**
     * Error keeps the stored message. With none stored the message is empty, and renderDashboard
     * then hides the error text.
     */
    private fun stateFromName(name: String?, error: String?): ConnectionState2 = when (name) {
        "Starting" -> StartingState.starting
        "Started" -> StartedState.started
        "Stopping" -> StoppingStates.stopping
        "DailyLimitReached" -> DailyLimitReached.INSTANCE
        "Error" -> ErrorState(error ?: "")
        else -> StoppedState.INSTANCE
    }

    /** Takes in everything a STATE_CHANGED broadcast (or the stored runtime state) carries. */
    fun applyConnectionState(
        state: ConnectionState2,
        sessionStartedAt: Long,
        flag: String,
        details: String,
        subscriptionId: String,
        connectionTag: String,
        fingerprint: String,
        hopCount: Int,
        liveSelectorReady: Boolean,
        selectable: List<String>,
        alwaysOn: Boolean,
        lockdown: Boolean,
    ) {
        val holder = connectionStateHolder
        holder.state = state
        // Pending holds only for a connect this screen started, and only while the state is
        // Starting.
        holder.pending = connectPending && state == StartingState.starting
        alwaysOnEnabled = alwaysOn
        forceAlwaysOn = lockdown
        val started = state == StartedState.started
        // Every connection detail is cleared unless the state is Started, so values from an
        // earlier session never show.
        connectedSince = if (started) sessionStartedAt else 0L
        connectionFlag = if (started) flag else ""
        connectionDetails = if (started) details else ""
        activeServerName = if (started) subscriptionId else ""
        activeConnectionTag = if (started) connectionTag else ""
        dnsServer = if (started) fingerprint else ""
        chainHopCount = if (started) hopCount else 0
        // Live switching is offered only for a Started connection whose selector is ready.
        autoConnect = started && liveSelectorReady
        selectableFingerprints = if (started) selectable else emptyList()
        updateConnectionState(state)
    }

    /** Shows [state] on the dashboard and starts or stops the once-a-second status timer. */
    fun updateConnectionState(state: ConnectionState2) {
        val holder = connectionStateHolder
        holder.state = state
        renderDashboard()
        // Removing the timer before posting keeps at most one status timer queued.
        handler.removeCallbacks(statusTimer)
        // The first tick comes one second after Started is shown.
        if (state == StartedState.started) handler.postDelayed(statusTimer, 1000L)
    }

    fun renderConnectionState(state: ConnectionState2) = updateConnectionState(state)

    fun renderDashboard() {
        // Callers may run before buildDashboard. Until then nothing is drawn.
        if (!::stateText.isInitialized) return
        val state = connectionStateHolder.state as ConnectionState2
        val colors = getPalette()
        val presentation = UiHelpers.toConnectionDetails(state)
        stateText.setText(presentation.titleRes)
        stateText.setTextColor(colors.toneColor(presentation.tone))
        stateProgress.visibility = if (presentation.showProgress) View.VISIBLE else View.GONE
        val busy = state == StartingState.starting || state == StoppingStates.stopping
        val live = state == StartedState.started || state == StartingState.starting
        connectButton.setText(if (live) R.string.action_disconnect else R.string.action_connect)
        // The button stays enabled while Starting, so a connect under way can be cancelled. It is
        // disabled only while Stopping.
        connectButton.isEnabled = state != StoppingStates.stopping
        connectButton.backgroundTintList = ColorStateList.valueOf(if (live) colors.connected else colors.accent)
        connectButton.setTextColor(colors.onAccent)
        refreshButton.visibility = if (state == StartedState.started) View.VISIBLE else View.GONE
        modeToggleGroup.isEnabled = !busy
        val started = state == StartedState.started
        flagText.text = if (started) connectionFlag else ""
        detailsText.text = if (started) connectionDetails else ""
        errorText.text = if (state is ErrorState) state.message else ""
        errorText.visibility = if (state is ErrorState && state.message.isNotEmpty()) View.VISIBLE else View.GONE
        // Without a known start time the connected time is blanked and the speed samples are
        // reset, as for any state other than Started.
        if (started && connectedSince > 0L) {
            updateConnectedTime(SystemClock.elapsedRealtime() - connectedSince)
        } else {
            connectedTimeText.text = ""
            resetSpeedTexts()
        }
        connectedTimeText.visibility = if (started) View.VISIBLE else View.GONE
        for (view in listOf(downloadSpeedText, uploadSpeedText, downloadSpeedLabel, uploadSpeedLabel)) {
            view.visibility = if (started) View.VISIBLE else View.GONE
        }
    }

    /** Shows how long the connection has run, as h:mm:ss. */
    fun updateConnectedTime(elapsedMs: Long) {
        // A negative difference is clamped to zero. For example, 3725000 ms gives 3725 s, shown as
        // "1:02:05".
        val seconds = (elapsedMs / 1000L).coerceAtLeast(0L)
        // Hours do not wrap at a day: 90000 s shows as "25:00:00".
        val value = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60)
        connectedTimeText.text = getString(R.string.connected_time, value)
    }

    /** Shows zero speeds and forgets the last traffic sample. */
    fun resetSpeedTexts() {
        lastRxBytes = 0L
        lastTxBytes = 0L
        lastSampleTime = 0L
        downloadSpeedText.text = UiHelpers.formatSpeed(0L)
        uploadSpeedText.text = UiHelpers.formatSpeed(0L)
    }

    /**
     * The active subscription's content changed (a refresh), or a Started broadcast arrived after
     * another state: its servers are loaded again and speeds are counted afresh; a running
     * connection restarts with the refreshed subscription (REFRESH).
     */
    fun restartWithRefresh() {
        // The counters reset, so the next speed is not computed across the restart.
        lastRxBytes = 0L
        lastTxBytes = 0L
        lastSampleTime = 0L
        loadLocations()
        if (connectionStateHolder.state == StartedState.started) sendServiceAction("com.whitedns.vpn.action.REFRESH")
    }

    /** The location entry that lets the subscription pick the country itself. */
    fun createDefaultLocation(): LocationSelectorOption =
        LocationSelectorOption(null, getString(R.string.location_automatic))

    /** A changed setting takes effect at once: a running connection is reconnected. */
    fun reconnectIfNeeded() {
        val holder = connectionStateHolder
        if (holder.state != StartedState.started) return
        // Cleared so that this reconnect shows Starting without a pending connect.
        connectPending = false
        holder.state = StartingState.starting
        updateConnectionState(StartingState.starting)
        sendServiceAction("com.whitedns.vpn.action.RECONNECT")
    }

    /** Shows why the entered AmneziaWG noise settings were refused. */
    lateinit var amneziaNoiseErrorText: TextView

    /**
     * Saves the fragment fields (JSON, ALPN, cipher suites) as the connection options; a change
     * reconnects a live connection, and input that does not validate is shown under the fields.
     */
    fun saveConnectionOptions() {
        val previous = connectionOptionsPreferenceStore.getAmneziaSettings().fragment
        val edited = app.vpn.FragmentSettings(
            previous.enabled, previous.safe, fragmentJsonInput.text.toString(),
            fragmentAlpnInput.text.toString(), fragmentCipherSuitesInput.text.toString(),
        )
        try {
            // Any exception from the store is shown under the fields, and nothing else changes.
            connectionOptionsPreferenceStore.saveFragmentSettings(edited)
        } catch (e: Exception) {
            fragmentErrorText.text = e.message ?: e.toString()
            fragmentErrorText.visibility = View.VISIBLE
            return
        }
        fragmentErrorText.visibility = View.GONE
        // The stored settings after the save are compared, so input that the store changes back to
        // the old value does not reconnect.
        if (connectionOptionsPreferenceStore.getAmneziaSettings().fragment != previous) reconnectIfNeeded()
    }

    /**
     * The address LAN clients use for the shared proxy: this device's LAN IPv4 address and
     * port 2080 ([settings] gives the sharing state; without a LAN address the loopback one is shown).
     */
    fun formatLanProxyAddress(settings: app.vpn.LanSharingSettings): String {
        // Without a LAN address the loopback address is shown. The port is always 2080.
        val address = app.vpn.RuntimeSettingsYaml.lanAddress() ?: "127.0.0.1"
        return getString(R.string.lan_address_format, address, 2080)
    }

    // ---- connection options: noise, fragmentation, LAN sharing, TLS integrity ----

    lateinit var amneziaNoiseCheckbox: com.google.android.material.checkbox.MaterialCheckBox
    lateinit var amneziaNoiseCountInput: TextInputEditText
    lateinit var amneziaNoiseMinInput: TextInputEditText
    lateinit var amneziaNoiseMaxInput: TextInputEditText
    lateinit var fragmentEnabledCheckbox: com.google.android.material.checkbox.MaterialCheckBox
    lateinit var lanSharingCheckbox: com.google.android.material.checkbox.MaterialCheckBox
    lateinit var lanPasswordCheckbox: com.google.android.material.checkbox.MaterialCheckBox
    lateinit var lanAddressText: TextView
    lateinit var tlsIntegrityCheckbox: com.google.android.material.checkbox.MaterialCheckBox

    /** Drops a connect that still waits for the VPN consent or the privacy policy. */
    fun cancelPendingTasks() {
        pendingAction = null
        connectPending = false
    }

    /** The noise fields over the stored noise settings; throws when a value does not validate. */
    fun parseAmneziaNoiseSettings(): app.vpn.AmneziaNoiseSettings {
        val s = connectionOptionsPreferenceStore.getAmneziaSettings().settings
        // Empty or non-numeric text throws NumberFormatException before validateSettings runs.
        return ConfigUtils.validateSettings(app.vpn.AmneziaNoiseSettings(
            amneziaNoiseCountInput.text.toString().trim().toInt(), amneziaNoiseMinInput.text.toString().trim().toInt(),
            amneziaNoiseMaxInput.text.toString().trim().toInt(), s.fakeTtl, s.version, s.ipStackMode, s.congestionController,
            s.headerProtectionKey, s.contentPaddingAddition, s.rekeyAfterTime, s.rekeyTimeout, s.rejectAfterTime,
            s.keepaliveTimeout, s.maxHandshakeAttempts, s.randomTrailers, s.disableCookies,
        ))
    }

    fun buildAmneziaNoiseConfig(): app.vpn.AmneziaNoiseSettings = parseAmneziaNoiseSettings()

    /** The fragment fields as fragment settings, [enabled] or not; throws when they do not validate. */
    fun buildFragmentConfig(enabled: Boolean): app.vpn.FragmentSettings = ConfigUtils.normalizeTlsConfig(
        app.vpn.FragmentSettings(enabled, true, fragmentJsonInput.text.toString(), fragmentAlpnInput.text.toString(), fragmentCipherSuitesInput.text.toString()),
    )

    fun showFragmentError(error: Throwable) {
        fragmentErrorText.text = error.message ?: error.toString()
        fragmentErrorText.visibility = View.VISIBLE
    }

    /** Shows the stored options on their controls; the option fields take input only when [enabled]. */
    fun setFormEnabled(enabled: Boolean) {
        val options = connectionOptionsPreferenceStore.getAmneziaSettings()
        amneziaNoiseCheckbox.isChecked = options.amneziaNoiseEnabled
        fragmentEnabledCheckbox.isChecked = options.fragments.enabled
        for (input in listOf(amneziaNoiseCountInput, amneziaNoiseMinInput, amneziaNoiseMaxInput)) input.isEnabled = enabled
        for (input in listOf(fragmentJsonInput, fragmentAlpnInput, fragmentCipherSuitesInput)) input.isEnabled = enabled
    }

    /** Shows the stored LAN sharing state: both boxes and, while sharing, the address and password. */
    fun updateModeAndLanSharing(announce: Boolean) {
        val lan = lanSharingPreferenceStore.getPasswordLock()
        lanSharingCheckbox.isChecked = lan.enabled
        lanPasswordCheckbox.isChecked = lan.passwordRequired
        // For example, sharing with a password shows the address, then "user / pass" on a second
        // line. Sharing off shows empty text.
        lanAddressText.text = if (!lan.enabled) "" else formatLanProxyAddress(lan) +
            if (lan.passwordRequired) "\n" + lan.username + " / " + lan.password else ""
        if (announce) lanAddressText.announceForAccessibility(lanAddressText.text)
    }

    fun bindLanSharingSettingsToControls(announce: Boolean) = updateModeAndLanSharing(announce)

    // ---- subscriptions ----

    /** The subscription store and the active selection, as the subscription listeners use them. */
    lateinit var userSubscriptionManager: SubscriptionManagerRef

    /** The subscription section of the settings page. */
    @JvmField var subscriptionSection: SubscriptionSection? = null

    /** Delay records of the shown connections by fingerprint; repair empties it. */
    @JvmField var countryByCode: Map<String, app.vpn.ConnectionDelayRecord> = emptyMap()

    /** Redraws the dashboard's details for [holder] after a subscription changed. */
    fun updateConnectionDetails(holder: Diagnostics) {
        // Other holders are ignored, since only this screen's holder is drawn.
        if (holder === connectionStateHolder) renderDashboard()
    }

    /** The active subscription changed its content: controls that depend on it are redrawn. */
    fun refreshEnabledState() = renderDashboard()

    /**
     * The grouping follows the default locale. For example, 12345 is shown as "12,345" in a US
     * locale.
     */
    fun formatCount(count: Int): String = java.text.NumberFormat.getIntegerInstance().format(count.toLong())

    fun rebuildSubscriptionList() {
        subscriptionSection?.rebuild()
    }

    /** Opens the add (subscription == null) or edit dialog with the given address or text and name. */
    fun showEntryDialog(subscription: UserSubscription?, input: String, name: String) {
        subscriptionSection?.showEntryDialog(subscription, input, name)
    }

    /** The chosen location belonged to the previous subscription: it is forgotten. */
    fun clearLocationSelection() {
        // clear removes every key in the file. apply updates the in-memory copy at once, so later
        // reads already see the file empty.
        getSharedPreferences("white_dns_connection_location", Context.MODE_PRIVATE).edit().clear().apply()
        rebuildSubscriptionList()
        loadLocations()
    }

    /** Redraws the rows that show subscriptions and their connection options. */
    fun updateConnectionOptionsRow() = rebuildSubscriptionList()

    /** A scanned QR text (the scanner's SCAN_RESULT) opens the add dialog. */
    private fun onSubscriptionScanned(resultCode: Int, data: Intent?) {
        val text = data?.getStringExtra("SCAN_RESULT")?.trim().orEmpty()
        // A cancelled scan or empty text opens nothing. A text with no remark gets an empty name.
        if (resultCode == RESULT_OK && text.isNotEmpty()) showEntryDialog(null, text, ProxyConfigUtils.extractRemark(text) ?: "")
    }

    // ---- talking to the service ----

    private fun serviceIntent(action: String): Intent {
        // For example, "DISCONNECT" becomes the prefix plus "DISCONNECT". A name that already has
        // the prefix is kept as it is.
        val name = if (action.startsWith(ACTION_PREFIX)) action else ACTION_PREFIX + action
        return Intent(this, WhiteDnsVpnService::class.java)
            .setAction(name)
            .putExtra("extra_app_initiated", true)
    }

    /**
     * Starts a connection: in VPN mode asks for the VPN permission first when the system wants it
     * (Proxy mode runs no tunnel and needs none), then moves the screen to Starting and sends
     * [action] to the service.
     */
    fun requestConnect(action: String) {
        // VpnService.prepare returns an Intent only while the user still has to consent. Null,
        // here also after an exception, means go on.
        val permission = if (connectionModePreferenceStore.getMode() == ConnectionMode.Proxy) null else try {
            VpnService.prepare(this)
        } catch (error: Exception) {
            null
        }
        if (permission != null) {
            // Only one action waits for consent. A later request replaces it.
            pendingVpnAction = action
            startActivityForResult(permission, REQUEST_VPN_PERMISSION)
            return
        }
        connectPending = true
        val holder = connectionStateHolder
        holder.state = StartingState.starting
        holder.pending = true
        // The screen shows Starting before the service is started, so the user sees the connect at
        // once.
        updateConnectionState(StartingState.starting)
        val intent = serviceIntent(action)
        // From API 26 this needs startForegroundService, and the service must then call
        // startForeground within the system's time limit.
        if (Build.VERSION.SDK_INT >= 26) startForegroundService(intent) else startService(intent)
    }

    /** Sends [action] (DISCONNECT, REFRESH, RECONNECT) to the service. */
    fun sendServiceAction(action: String) {
        startService(serviceIntent(action))
    }

    /** Sends [action] for VPN mode: the VPN permission is asked for first when it is missing. */
    fun sendVpnAction(action: String) {
        val permission = try {
            VpnService.prepare(this)
        } catch (error: Exception) {
            null
        }
        if (permission != null) {
            pendingVpnAction = action
            startActivityForResult(permission, REQUEST_VPN_PERMISSION)
            return
        }
        sendServiceAction(action)
    }

    /** Sends [action] for proxy mode, which needs no VPN permission. */
    fun sendProxyAction(action: String) {
        sendServiceAction(action)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanner's result is handled first and ends the method.
        if (requestCode == IntentIntegrator.REQUEST_CODE) return onSubscriptionScanned(resultCode, data)
        if (requestCode == REQUEST_VPN_PERMISSION) {
            val action = pendingVpnAction
            // Cleared before use, so a later result cannot replay the same action.
            pendingVpnAction = null
            if (action == null) return
            if (resultCode == RESULT_OK) {
                // For example, "...action.CONNECT" goes through requestConnect, while
                // "...RECONNECT" and "...DISCONNECT" are sent as they are.
                if (action.endsWith("CONNECT") && !action.endsWith("RECONNECT") && !action.endsWith("DISCONNECT")) {
                    requestConnect(action)
                } else {
                    sendServiceAction(action)
                }
            } else {
                // On denial the screen returns to Stopped and drops the pending connect.
                connectPending = false
                updateConnectionState(StoppedState.INSTANCE)
                Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_LONG).show()
            }
        }
    }
}
