package com.whitedns.vpn

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.util.TypedValue
import app.vpn.DiagnosticsCopyListener
import app.vpn.MainActionHandler
import app.vpn.SplitTunnelSection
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
        splitTunnelLoader?.cancel()
        splitSection.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val section = SplitTunnelSection(splitSection, this, null) as suspend CoroutineScope.() -> Unit
        splitTunnelLoader = coroutineScope.launch(start = CoroutineStart.DEFAULT, block = section)
    }
    addSettingsRow(R.string.theme_title) { MainActionHandler(this, 2).invoke(null) }
    addSettingsRow(R.string.language_title) { MainActionHandler(this, 3).invoke(null) }
    addSettingsRow(R.string.copy_diagnostics) {}.setOnLongClickListener(DiagnosticsCopyListener(this))
}

/** An empty, hidden section in the section column. */
internal fun MainActivity.addSection(): LinearLayout {
    val section = LinearLayout(this)
    section.orientation = LinearLayout.VERTICAL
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
    row.setOnClickListener { onClick() }
    settingsList.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    return row
}
