// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The in-app side of the measurement service binder. */
public final class ClientInterface {
    public final MeasurementComponent component;

    public ClientInterface(MeasurementComponent component) {
        this.component = component;
    }
}
