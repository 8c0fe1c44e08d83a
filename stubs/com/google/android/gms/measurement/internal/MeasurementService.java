// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The connection to the remote service; nothing binds it here. */
public final class MeasurementService {
    public final EventStore store;
    public volatile boolean connecting;

    public MeasurementService(EventStore store) {
        this.store = store;
    }
}
