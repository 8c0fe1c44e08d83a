// Stands in for an AndroidX runnable whose library class is not known from the calling code, named as the calling code names it.
package solar;

/** Posted by its library to launch a request later; this stand-in launches nothing. */
public final class PermissionLauncher {
    public static void launch(PermissionLauncher launcher) {
    }
}
