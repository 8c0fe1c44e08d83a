// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Registers the app's triggers with the measurement service; there is none, so nothing is sent. */
public final class ThreadTask implements Runnable {
    public final BackgroundTracker tracker;
    public final int kind;

    public ThreadTask(BackgroundTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((MeasurementComponent) tracker.component).logger.verbose.log("Not sent: no measurement service");
    }
}
