// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicBoolean;

/** Session flags kept between runs; here in memory only. */
public final class SessionData extends BaseComponent {
    public final AtomicBoolean appBackgrounded = new AtomicBoolean();

    public SessionData(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
