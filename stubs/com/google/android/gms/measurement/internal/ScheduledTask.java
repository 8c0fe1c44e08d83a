// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** A delayed measurement task; none is ever scheduled in this build, so there is nothing to stop. */
public final class ScheduledTask {
    public void stop() {
    }

    public void cancel() {
    }
}
