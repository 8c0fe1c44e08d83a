/*
 * Writes its fixed long value under HeartBeatInfoStorage.TIMESTAMP_KEY whenever it is applied to a
 * MutablePreferences and returns null, so each instance stores the same value on every call.
 */
package app.vpn.core;

import kotlin.jvm.functions.Function1;

import androidx.datastore.preferences.core.MutablePreferences;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;

public final class TimestampWriteLambda implements Function1 {

    public final long timeoutMillis;

    public TimestampWriteLambda(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object invoke(Object obj) {
        MutablePreferences prefs = (MutablePreferences) obj;
        Long value = this.timeoutMillis;
        prefs.set(HeartBeatInfoStorage.TIMESTAMP_KEY, value);
        return null;
    }
}
