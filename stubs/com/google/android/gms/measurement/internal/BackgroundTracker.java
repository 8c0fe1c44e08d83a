// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Tracks when the app goes to the background. */
public final class BackgroundTracker extends BaseComponent {
    /** The running trigger registration, if any. */
    public ScheduledTask scheduledTask;

    public BackgroundTracker(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
