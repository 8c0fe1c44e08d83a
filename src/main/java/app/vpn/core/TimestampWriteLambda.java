package app.vpn.core;

import functions.ConnectionTestListener;

import prefs.MutablePrefs;

/**
 * Writes the stored millisecond value to the timestamp key and ignores the listener's result.
 */
public final class TimestampWriteLambda implements ConnectionTestListener {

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
