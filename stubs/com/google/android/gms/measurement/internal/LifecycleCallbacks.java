// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The activity lifecycle callbacks of measurement, which hand events to the lifecycle handler. */
public final class LifecycleCallbacks {
    public final AppLifecycleHandler handler;

    public LifecycleCallbacks(AppLifecycleHandler handler) {
        this.handler = handler;
    }
}
