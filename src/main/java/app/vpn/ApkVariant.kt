package app.vpn

import android.content.pm.ApplicationInfo

/** How a build is made: a release build or a debuggable one. An update must be of the installed kind. */
enum class ApkVariant {
    Release,
    Debuggable;

    companion object {
        /** The variant of the package [app] describes, or null when it is not known. */
        @JvmStatic
        fun of(app: ApplicationInfo?): ApkVariant? = when {
            app == null -> null
            // Only FLAG_DEBUGGABLE decides the variant; any other flags leave it Release.
            app.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 -> Debuggable
            else -> Release
        }
    }
}
