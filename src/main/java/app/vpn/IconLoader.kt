/*
 * Loads an app icon on the IO dispatcher for a split-tunnel row and caches it by package name. It
 * sets the icon only if the row still shows that package.
 */
package app.vpn

import android.graphics.drawable.Drawable
import com.whitedns.vpn.MainActivity
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IconLoader(
    private val cache: LinkedHashMap<String, Drawable>,
    private val request: SplitTunnelInstalledApp,
    private val target: RowViewHolder,
    private val drawable: Drawable,
    private val activity: MainActivity,
) {
    suspend fun load() {
        val loaded = withContext(Dispatchers.IO) { drawable.loadIcon(activity.packageManager, request.packageName) }
        // The cache is filled even if the row moved on, so a later bind of that package can reuse
        // the icon.
        cache[request.packageName] = loaded
        // The row may have been rebound to another app while the icon was loading.
        if (target.icon.tag == request.packageName) target.icon.setImageDrawable(loaded)
    }
}
