/*
 * Loads location profiles for the activity in two passes. The first pass uses
 * SubscriptionProfileLoader on the IO dispatcher. The second uses ConfigRepository.fetchLocation.
 * Each non-null result goes to setLocationProfiles, so the fetched set is applied last.
 */
package app.vpn

import com.whitedns.vpn.MainActivity
import app.data.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchLocationCoroutine(
    scope: CoroutineScope,
    arg: MainActivity,
) {
    @Suppress("UNCHECKED_CAST")
    val bundle = withContext(Dispatchers.IO, SubscriptionProfileLoader(arg, null) as suspend CoroutineScope.() -> SubscriptionCatalog?)
    if (bundle != null) arg.setLocationProfiles(bundle.profiles)
    // A failed fetch is logged and leaves the loader's profiles in place.
    runCatching {
        ConfigRepository(arg).fetchLocation()
    }.onFailure { e ->
        EventLog.error(arg, "activity.location.fetch.failed", throwable = e)
    }.getOrNull()?.let { p ->
        arg.setLocationProfiles(p.profiles)
    }
}
