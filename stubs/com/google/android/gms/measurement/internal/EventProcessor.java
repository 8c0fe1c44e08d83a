// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Hands queued work to the upload controller. */
public final class EventProcessor {
    public final UploadController controller;

    public EventProcessor(UploadController controller) {
        this.controller = controller;
    }
}
