// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The app went to the background: when, and whose lifecycle callbacks saw it. */
public final class BackgroundEvent {
    public final LifecycleCallbacks callbacks;
    public final long elapsedRealtime;
    public final long timestampMillis;

    public BackgroundEvent(LifecycleCallbacks callbacks, long elapsedRealtime, long timestampMillis) {
        this.callbacks = callbacks;
        this.elapsedRealtime = elapsedRealtime;
        this.timestampMillis = timestampMillis;
    }
}
