package app.vpn.core;

import kotlin.jvm.functions.Function1;

import prefs.MutablePrefs;

/**
 * Writes the stored millisecond value to the timestamp key and ignores the listener's result.
 */
public final class TimestampWriteLambda implements Function1 {

    public final long timeoutMillis;

    public TimestampWriteLambda(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePrefs prefs = (MutablePrefs) obj;
        Long value = this.timeoutMillis;
        prefs.set(UsageHistory.TIMESTAMP_KEY, value);
        return null;
    }
}
