package com.whitedns.vpn

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.util.TypedValue
import android.text.InputType
import android.view.View
import app.vpn.ActionClickListener2
import app.vpn.DiagnosticsCopyListener
import app.vpn.SettingsToggleListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.vpn.MainActionHandler
import app.vpn.SplitTunnelSection
import app.vpn.showServerTestPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The settings rows of the settings list and the sections they open (one LinearLayout each in the
 * section column): split tunnel, DNS, routing, fronting IPs, fragmentation, noise, TLS integrity,
 * LAN sharing, theme, language, reset, links and diagnostics.
 */
internal fun MainActivity.buildSettingsSections() {
    val splitSection = addSection()
    addSettingsRow(R.string.split_tunnel_title) {
        MainActivity.showSection(sectionColumn, this, settingsPage, sectionPage, R.string.split_tunnel_title, splitSection)
        // Cancel the previous load before clearing, so an earlier loader cannot add rows into the
        // section after it is rebuilt.
        splitTunnelLoader?.cancel()
        splitSection.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val section = SplitTunnelSection(splitSection, this, null) as suspend CoroutineScope.() -> Unit
        splitTunnelLoader = coroutineScope.launch(start = CoroutineStart.DEFAULT, block = section)
    }
    // This replaces the listener that addSettingsRow set, so the empty lambda never runs and only
    // action 9 handles a tap.
    addSettingsRow(R.string.routing_title) {}.setOnClickListener(ActionClickListener2(this, 9))
    addSettingsRow(R.string.server_test_title) { showServerTestPage() }
    dnsModeText.setOnClickListener(ActionClickListener2(this, 10))
    buildConnectionOptions()
    addSettingsRow(R.string.theme_title) { MainActionHandler(this, 2).invoke(null) }
    addSettingsRow(R.string.language_title) { MainActionHandler(this, 3).invoke(null) }
    // Only a long press copies diagnostics; a plain tap runs the empty lambda and does nothing.
    addSettingsRow(R.string.copy_diagnostics) {}.setOnLongClickListener(DiagnosticsCopyListener(this))
    addSettingsRow(R.string.repair_title) {}.setOnClickListener(ActionClickListener2(this, 14))
    addSettingsRow(R.string.reset_title) {}.setOnClickListener(ActionClickListener2(this, 15))
    addSettingsRow(R.string.vpn_system_settings) {}.setOnClickListener(ActionClickListener2(this, 13))
    addSettingsRow(R.string.open_website) {}.setOnClickListener(ActionClickListener2(this, 16))
}

/**
 * The fragmentation switch, apply (saves the typed JSON, ALPN and cipher suites) and reset, and the
 * sections for Amnezia noise, LAN sharing and the TLS integrity check, each control joined to the
 * listener that saves it.
 */
private fun MainActivity.buildConnectionOptions() {
    // Assumes the error text's parent is a LinearLayout; the cast throws if it is not.
    val fragmentSection = fragmentErrorText.parent as LinearLayout
    // Kind -1 keeps checkBox from adding the box and saves it as toggle kind 4, so it can be
    // inserted at index 0, above the existing fragmentation content.
    fragmentEnabledCheckbox = checkBox(fragmentSection, R.string.fragment_enable, -1)
    fragmentSection.addView(fragmentEnabledCheckbox, 0)
    // Any action past 16 is ActionClickListener2's default branch, saveConnectionOptions.
    button(fragmentSection, R.string.action_apply, 17)
    button(fragmentSection, R.string.fragment_reset, 7)

    val noise = sectionWithRow(R.string.amnezia_title)
    amneziaNoiseCheckbox = checkBox(noise, R.string.amnezia_enable, 0)
    // The three fields start from the stored noise settings, not from defaults.
    val stored = connectionOptionsPreferenceStore.getAmneziaSettings().amneziaNoise
    amneziaNoiseCountInput = numberField(noise, R.string.amnezia_count_hint, stored.count)
    amneziaNoiseMinInput = numberField(noise, R.string.amnezia_min_hint, stored.minSize)
    amneziaNoiseMaxInput = numberField(noise, R.string.amnezia_max_hint, stored.maxSize)
    amneziaNoiseErrorText = TextView(this).also { it.setTextColor(getPalette().error); it.visibility = View.GONE; noise.addView(it) }
    button(noise, R.string.action_apply, 8)
    setFormEnabled(true)

    val lan = sectionWithRow(R.string.lan_sharing_title)
    lanSharingCheckbox = checkBox(lan, R.string.lan_sharing_enable, 1)
    lanPasswordCheckbox = checkBox(lan, R.string.lan_password_required, 2)
    lanAddressText = TextView(this).also { it.setTextColor(getPalette().text); lan.addView(it) }
    button(lan, R.string.lan_copy_address, 11)
    button(lan, R.string.lan_regenerate, 12)
    updateModeAndLanSharing(false)

    val tls = sectionWithRow(R.string.tls_integrity_title)
    tlsIntegrityCheckbox = checkBox(tls, R.string.tls_integrity_title, 3)
    // When no value has been saved, the checkbox starts unchecked.
    tlsIntegrityCheckbox.isChecked = tlsIntegrityPreferenceStore.prefs.getBoolean("enabled", false)
}

private fun MainActivity.sectionWithRow(titleRes: Int): LinearLayout {
    val section = addSection()
    addSettingsRow(titleRes) { MainActivity.showSection(sectionColumn, this, settingsPage, sectionPage, titleRes, section) }
    return section
}

/** A checkbox saved by SettingsToggleListener [kind]; added to [section] unless [kind] is -1. */
private fun MainActivity.checkBox(section: LinearLayout, textRes: Int, kind: Int): MaterialCheckBox {
    val box = MaterialCheckBox(this)
    box.setText(textRes)
    box.setTextColor(getPalette().text)
    // Kind -1 marks the fragmentation checkbox, which saves through toggle kind 4.
    box.setOnClickListener(SettingsToggleListener(this, box, if (kind == -1) 4 else kind))
    if (kind != -1) section.addView(box)
    return box
}

private fun MainActivity.numberField(section: LinearLayout, hintRes: Int, value: Int): TextInputEditText {
    val layout = TextInputLayout(this)
    layout.setHint(hintRes)
    val input = TextInputEditText(this)
    // Number input alone allows no sign or decimal point.
    input.inputType = InputType.TYPE_CLASS_NUMBER
    input.setTextColor(getPalette().text)
    input.setText(value.toString())
    layout.addView(input)
    section.addView(layout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return input
}

/** A button that runs ActionClickListener2 [action]. */
private fun MainActivity.button(section: LinearLayout, textRes: Int, action: Int) {
    val button = MaterialButton(this)
    button.setText(textRes)
    button.isAllCaps = false
    button.setOnClickListener(ActionClickListener2(this, action))
    section.addView(button)
}

/** An empty, hidden section in the section column. */
internal fun MainActivity.addSection(): LinearLayout {
    val section = LinearLayout(this)
    section.orientation = LinearLayout.VERTICAL
    // The section stays hidden until showSection makes it visible.
    section.visibility = android.view.View.GONE
    sectionColumn.addView(section, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return section
}

/** A tappable row of the settings list titled [titleRes]. */
internal fun MainActivity.addSettingsRow(titleRes: Int, onClick: () -> Unit): TextView {
    val row = TextView(this)
    row.setText(titleRes)
    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    row.setTextColor(getPalette().text)
    val pad = dpToPx(14)
    row.setPadding(0, pad, 0, pad)
    // Callers that call setOnClickListener on the returned row replace this listener.
    row.setOnClickListener { onClick() }
    settingsList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return row
}
