// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Schedules sGTM batch uploads; nothing is uploaded. */
public final class EventManager {
    public void scheduleUpload(long minLatencyMs) {
    }
}
