package app.vpn

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/** The icon of [packageName], or this placeholder when the package has none or is gone. */
fun Drawable.loadIcon(packageManager: PackageManager, packageName: String): Drawable =
    try {
        packageManager.getApplicationIcon(packageName)
    } catch (error: PackageManager.NameNotFoundException) {
        // A missing package keeps this placeholder, so a removed app never fails the caller.
        this
    }
