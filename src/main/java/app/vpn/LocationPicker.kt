package app.vpn

import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.launch

/**
 * The location choices of the active subscription: automatic first, then every country that a
 * server's name gives by its flag, sorted by country name. The location row follows.
 */
fun MainActivity.setLocationProfiles(profiles: List<*>) {
    val locale = resources.configuration.locales.get(0)
    val countries = profiles.mapNotNull { CountryCatalog.findCountry(CountryCatalog.countryCodeOf((it as? ConnectionProfile)?.tag), locale) }
        .distinctBy { it.code }
        .sortedBy { it.country }
    connectionCandidates = listOf(createDefaultLocation()) + countries.map { LocationSelectorOption(it.code, it.flag + " " + it.country) }
    updateLocationRow()
}

/** The location row shows the saved country, or automatic. */
fun MainActivity.renderLocationRow() {
    val code = locationPreferenceStore.getCountryCode()
    val label = connectionCandidates.firstOrNull { it.countryCode == code }?.label
        ?: CountryCatalog.findCountry(code, resources.configuration.locales.get(0))?.let { it.flag + " " + it.country }
        ?: getString(R.string.location_automatic)
    locationRow?.text = getString(R.string.location_title) + ": " + label
}

/** Loads the active subscription's locations: the stored servers first, then a fetch when stale. */
fun MainActivity.loadLocations() {
    coroutineScope.launch { fetchLocationCoroutine(this, this@loadLocations) }
}

/**
 * The location chosen on the main screen, on connect: each selector group of the running core
 * switches to its first server whose name carries that country's flag. Without a choice, or
 * without such a server, the groups stay as the subscription has them.
 */
fun WhiteDnsVpnService.applyLocationSelection(controller: ProxyController) {
    val code = SettingsStore(this as android.content.ContextWrapper, 0).getCountryCode() ?: return
    val proxies = controller.fetch().optJSONObject("proxies") ?: return
    for (group in proxies.keys()) {
        val entry = proxies.optJSONObject(group) ?: continue
        val all = entry.optJSONArray("all")
        if (entry.optString("type") != "Selector" || all == null) continue
        val server = (0 until all.length()).map { all.optString(it) }.firstOrNull { CountryCatalog.countryCodeOf(it) == code } ?: continue
        controller.select(group, server)
        AppLogger.info(this, "location.applied", "country=$code group=$group server=$server")
    }
}
