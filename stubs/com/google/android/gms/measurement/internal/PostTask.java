// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Tells the measurement service that the app went to the background; there is no service, so nothing is sent. */
public final class PostTask implements Runnable {
    public final EventStore store;
    public final PendingEvents request;
    public final int kind;

    public PostTask(EventStore store, PendingEvents request, int kind) {
        this.store = store;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((MeasurementComponent) store.component).logger.verbose.log("Not sent: no measurement service");
    }
}
