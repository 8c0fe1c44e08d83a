// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Follows the app between foreground and background. */
public final class AppLifecycleHandler extends BaseComponent {
    public final SessionTracker sessionTracker = new SessionTracker();
    public boolean inBackground;

    public AppLifecycleHandler(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
