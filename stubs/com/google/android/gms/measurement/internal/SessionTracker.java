// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Starts and ends measurement sessions; no session is recorded. */
public final class SessionTracker {
    public final ScheduledTask timeoutTask = new ScheduledTask();

    public void recordSession(boolean force, boolean fromForeground, long elapsedRealtime) {
    }
}
