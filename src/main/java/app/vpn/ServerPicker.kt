/*
 * Builds the Servers section of the main screen and the server picker dialog behind it, and writes
 * the connection-chain settings. buildServersSection adds the server row, the chain switch and an
 * empty container. It hands the switch and container to a ChainSettingsRenderer, which it stores
 * in chainSettingsRenderer and invokes once. renderChain fills that container with one row per
 * chain slot, and a slot row opens showServerPicker for that slot through MainClickListener. In
 * the picker, every row carries a ConnectClickListener that shares one busy flag, the subscription
 * id, the slot and the set of profile types.
 */
package app.vpn

import android.app.AlertDialog
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.materialswitch.MaterialSwitch
import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// The server picker and the connection-chain section of the main screen.

/** Saves [settings] as the connection chain (the "settings" JSON SettingsStore.getSettings reads). */
fun SettingsStore.saveConnectionChain(settings: ConnectionChainSettings) {
    // The JSON is built from the normalized copy rather than from settings itself, so the stored
    // value is always the normalized form.
    val normalized = settings.normalized()
    val json = JSONObject()
        .put("enabled", normalized.enabled)
        .put("base", SettingsStore.modeToJson(normalized.base))
        .put("after", SettingsStore.modeToJson(normalized.after))
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    prefs.edit().putString("settings", json.toString()).apply()
}

private fun MainActivity.rowText(text: String, sizeSp: Float, color: Int): TextView {
    val view = TextView(this)
    view.text = text
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    view.setTextColor(color)
    val pad = dpToPx(14)
    view.setPadding(pad, pad, pad, pad)
    return view
}

private fun rowParams(bottomMarginPx: Int) =
    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = bottomMarginPx }

/** The name a slot hop shows: Off, Automatic, or the pinned server's tag. */
private fun MainActivity.hopLabel(hop: ConnectionChainHop): String = when (hop.mode) {
    // Off and Automatic have fixed labels. Any other mode shows the tag of the connection entry
    // whose fingerprint matches the slot's profileRef, then the bare fingerprint, then an empty
    // string when profileRef is null.
    ChainSlotMode.Off -> getString(R.string.chain_slot_off)
    ChainSlotMode.Automatic -> getString(R.string.chain_slot_automatic)
    else -> connectionEntries.firstOrNull { it.fingerprint == hop.profileRef?.fingerprint }?.tag
        ?: hop.profileRef?.fingerprint.orEmpty()
}

/** The label of the current server choice of the active subscription. */
fun MainActivity.serverSelectionLabel(): String {
    val id = SubscriptionStore(this).getSelectedId()
    // A null result from findSubscriptionProfile, for whatever reason, is shown with the Automatic
    // label.
    val profile = connectionSelectionPreferenceStore.findSubscriptionProfile(id, connectionEntries)
    return profile?.tag ?: getString(R.string.server_automatic)
}

/**
 * Draws the chain section: the enable switch (saved at once) and one row per slot; a row opens
 * the slot's server picker, its "Off" button (side slots) turns the slot off.
 */
fun MainActivity.renderChain(toggle: MaterialSwitch, container: LinearLayout) {
    val colors = getPalette()
    val settings = connectionChainPreferenceStore.getSettings()
    // The listener is removed before isChecked is set, so drawing the saved state does not fire
    // the handler and apply the same settings again.
    toggle.setOnCheckedChangeListener(null)
    toggle.isChecked = settings.enabled
    toggle.setOnCheckedChangeListener { _, checked ->
        val current = connectionChainPreferenceStore.getSettings()
        // The settings are read again at tap time instead of using the ones captured when the rows
        // were drawn, so a newer change is not overwritten. A tap matching the stored state
        // applies nothing.
        if (current.enabled != checked) {
            applyConnectionChainSettings(ConnectionChainSettings.copy(current, checked, null, null, null, 14))
        }
    }
    container.removeAllViews()
    // With the chain off the slot rows are still built, only hidden.
    container.visibility = if (settings.enabled) View.VISIBLE else View.GONE
    // Base is always drawn first, then After.
    for (position in listOf(ChainPosition.Base, ChainPosition.After)) {
        val line = LinearLayout(this)
        line.orientation = LinearLayout.HORIZONTAL
        line.background = createRoundedBackground(12, false)
        val titleRes = if (position == ChainPosition.Base) R.string.chain_base else R.string.chain_after
        val row = rowText(getString(titleRes) + ": " + hopLabel(settings.slotOf(position)), 15f, colors.text)
        row.setOnClickListener(MainClickListener(this, position, 0))
        line.addView(row, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // Only a non-Base slot that is not already Off gets the Off button, so the Base slot
        // cannot be turned off from here.
        if (position != ChainPosition.Base && settings.slotOf(position).mode != ChainSlotMode.Off) {
            val off = rowText(getString(R.string.chain_slot_off), 14f, colors.accent)
            off.setOnClickListener(MainClickListener(this, position, 1))
            line.addView(off, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        container.addView(line, rowParams(dpToPx(8)))
    }
}

/** The "Servers" settings section: the server choice row, then the connection chain. */
fun MainActivity.buildServersSection(colors: Palette): LinearLayout {
    val section = LinearLayout(this)
    section.orientation = LinearLayout.VERTICAL
    section.setPadding(0, dpToPx(12), 0, 0)
    val serverRow = rowText(getString(R.string.server_picker_title) + ": " + serverSelectionLabel(), 15f, colors.text)
    serverRow.background = createRoundedBackground(12, false)
    serverRow.setOnClickListener { showServerPicker(null) }
    // The row's text is fixed here from serverSelectionLabel at build time.
    serverSelectorRow = serverRow
    section.addView(serverRow, rowParams(dpToPx(12)))
    val toggle = MaterialSwitch(this)
    toggle.setText(R.string.chain_title)
    toggle.setTextColor(colors.text)
    section.addView(toggle, rowParams(dpToPx(8)))
    val container = LinearLayout(this)
    container.orientation = LinearLayout.VERTICAL
    section.addView(container, rowParams(0))
    val renderer = ChainSettingsRenderer(this, toggle, container)
    chainSettingsRenderer = renderer
    // The renderer is called once so the section opens with the chain already drawn.
    renderer.invoke()
    return section
}

/**
 * The server picker: "Automatic" then every server of the active subscription. For a chain slot
 * ([position] not null) a tap sets that slot, otherwise it selects the connection's server.
 */
fun MainActivity.showServerPicker(position: ChainPosition?) {
    val colors = getPalette()
    val subscriptionId = SubscriptionStore(this).getSelectedId()
    val chainMode = position != null
    // A single flag is shared by the listeners of every row in this dialog, so all of them see the
    // same busy state.
    val busy = Ref.BooleanRef()
    // Only String values are kept, in a LinkedHashSet that preserves their order.
    val types: Set<String> = connectionSelectionPreferenceStore.getProfileTypes(subscriptionId, connectionEntries)
        .filterIsInstanceTo(LinkedHashSet())
    val list = LinearLayout(this)
    list.orientation = LinearLayout.VERTICAL
    val automatic = rowText(getString(R.string.server_automatic), 15f, colors.text)
    // The Automatic row passes null as its profile; every row gets the same subscription id, slot
    // and types.
    automatic.setOnClickListener(ConnectClickListener(busy, chainMode, null, subscriptionId, this, position, types))
    list.addView(automatic, rowParams(0))
    for (profile in connectionEntries) {
        val row = rowText(profile.tag + "  ·  " + profile.type, 15f, colors.text)
        // The row's view tag holds the profile's fingerprint.
        row.tag = profile.fingerprint
        row.setOnClickListener(ConnectClickListener(busy, chainMode, profile, subscriptionId, this, position, types))
        list.addView(row, rowParams(0))
    }
    val scroll = ScrollView(this)
    scroll.addView(list)
    val dialog = AlertDialog.Builder(this)
        .setTitle(if (position == null) getString(R.string.server_picker_title) else getString(R.string.chain_title))
        .setView(scroll)
        .setNegativeButton(android.R.string.cancel, null)
        .create()
    // The dialog is stored in activityLauncher before it is shown.
    activityLauncher = dialog
    dialog.show()
}
