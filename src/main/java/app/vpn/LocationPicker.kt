package app.vpn

import com.whitedns.vpn.MainActivity
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The active subscription's servers (the picker's rows) and its location choices: automatic
 * first, then every country that a server's name gives by its flag, sorted by country name. The
 * location and server rows follow.
 */
fun MainActivity.setLocationProfiles(profiles: List<*>) {
    // Only ConnectionProfile elements become rows; anything else in the list is dropped without an
    // error.
    connectionEntries = profiles.filterIsInstance<ConnectionProfile>()
    val locale = resources.configuration.locales.get(0)
    // A server whose name gives no known country drops out here; distinctBy keeps the first entry
    // of each country code.
    val countries = profiles.mapNotNull { CountryCatalog.findCountry(CountryCatalog.countryCodeOf((it as? ConnectionProfile)?.tag), locale) }
        .distinctBy { it.code }
        .sortedWith(ChainedComparator(10, CandidateComparator(2)) as Comparator<ConnectionCountry>)
    // Automatic is always at index 0, so the country rows start at index 1.
    connectionCandidates = listOf(createDefaultLocation()) + countries.map { LocationSelectorOption(it.code, it.flag + " " + it.country) }
    updateLocationRow()
}

/** The location row shows the saved country, or automatic. */
fun MainActivity.renderLocationRow() {
    val code = locationPreferenceStore.getCountryCode()
    // A saved country that the subscription no longer offers still shows by the catalog's name;
    // only a code the catalog does not know falls back to automatic.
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
 * On connect: the location chosen on the main screen, then the server chosen in the picker
 * ([applyServerSelection]).
 */
suspend fun WhiteDnsVpnService.applyLocationSelection(controller: ProxyController) {
    // The picker's server is applied after the location. Where both touch a group, the server's
    // switch is the later call.
    applyLocation(controller)
    applyServerSelection()
}

/**
 * The location chosen on the main screen, on connect: each selector group of the running core
 * switches to its first server of that country ([filterByLocation]) through
 * WhiteDnsVpnService.applyGroupSelections. Without a choice, or without such a server, the
 * groups stay as the subscription has them.
 */
private suspend fun WhiteDnsVpnService.applyLocation(controller: ProxyController) {
    // The store is read on every connect, so a changed location reaches the next connection.
    val code = SettingsStore(this as android.content.ContextWrapper, 0).getCountryCode()
    val filter = filterByLocation(activeProfiles, code, resources.configuration.locales.get(0))
    // The saved country is only logged here, not cleared. filter then holds every profile and no
    // selected country.
    if (filter.resetToAuto) AppLogger.info(this, "location.reset", "country=$code reason=noServer")
    // The set keeps the membership test in the loop constant-time per server.
    val tags = filter.profiles.mapTo(HashSet()) { it.tag }
    // Without a kept country the core is not asked. The loop then runs over an empty object, and
    // no group changes.
    val proxies = (if (filter.selectedCountryCode == null) null else withContext(Dispatchers.IO) { controller.fetch() }.optJSONObject("proxies")) ?: org.json.JSONObject()
    val selections = ArrayList<MihomoGroupSelection>()
    for (group in proxies.keys()) {
        val entry = proxies.optJSONObject(group) ?: continue
        val all = entry.optJSONArray("all")
        // Only Selector groups with a member list are switched; every other group type is skipped.
        if (entry.optString("type") != "Selector" || all == null) continue
        // The group's own member order decides: its first member of the country wins, whatever the
        // order of the profiles.
        val server = (0 until all.length()).map { all.optString(it) }.firstOrNull { it in tags } ?: continue
        selections.add(MihomoGroupSelection(group, server))
        AppLogger.info(this, "location.applied", "country=${filter.selectedCountryCode} label=${filter.selectedLabel} group=$group server=$server")
    }
    // Called even when selections is empty.
    WhiteDnsVpnService.applyGroupSelections(this, MihomoController(), selections)
}

/**
 * The servers of [profiles] in country [code] (the flag in their names). With no choice, or no
 * server there, all of them, and resetToAuto tells that a choice could not be kept.
 */
fun filterByLocation(profiles: List<ConnectionProfile>, code: String?, locale: java.util.Locale): LocationFilterResult {
    val country = code?.let { CountryCatalog.findCountry(it, locale) }
    val matching = if (code == null) emptyList() else profiles.filter { CountryCatalog.countryCodeOf(it.tag) == code }
    // An unknown code counts like a country without servers. Code null gives (profiles, null, "",
    // false); a code with no matching server gives (profiles, null, "", true).
    return if (country == null || matching.isEmpty()) LocationFilterResult(profiles, null, "", code != null)
    else LocationFilterResult(matching, country.code, country.flag + " " + country.country, false)
}

/**
 * The server chosen in the picker or as the subscription's config, on connect: each
 * selector group on the way from the root selectors to it switches there (SelectionApplyTask),
 * and the service takes the core's proxies again (applyConfig). Without a saved server, or when it
 * is no longer among the running config's proxies, the groups stay.
 */
fun WhiteDnsVpnService.applyServerSelection() {
    // A null profile leaves every group as it is and logs nothing.
    val profile = SettingsStore(this as android.content.ContextWrapper, 6).findSubscriptionProfile(subscriptionId, activeProfiles) ?: return
    // The root selectors come from the core's proxies as they are before any switch.
    val roots = rootSelectors(ProxyController().fetch())
    SelectionApplyTask(MihomoController(), profile, roots, this, true, kotlin.jvm.internal.Ref.ObjectRef<Any?>()).invoke()
    // The proxies are read again after the switch, so the service holds the selections just made.
    applyConfig(ProxyController().config())
    AppLogger.info(this, "server.applied", "subscription=$subscriptionId server=${profile.tag} roots=${roots.size}")
}
