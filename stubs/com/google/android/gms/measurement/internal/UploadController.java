// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Runs uploads from the measurement store. */
public final class UploadController {
    public final EventDatabase database;

    public UploadController(EventDatabase database) {
        this.database = database;
    }

    public static void checkInitialized(BaseComponent part) {
        MeasurementComponent.requireInitialized(part);
    }
}
