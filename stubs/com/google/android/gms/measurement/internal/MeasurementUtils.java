// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.X2;

/** Helpers of the measurement service. */
public final class MeasurementUtils extends BaseComponent {
    public MeasurementUtils(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    /** Hands the bundle to the receiver. */
    public void sendBundle(X2 receiver, Bundle bundle) {
        receiver.onBundle(bundle);
    }
}
