// Stands in for Firebase's heartbeat storage (com.google.firebase.heartbeatinfo.HeartBeatInfoStorage): its day, count, timestamp and last-entry keys and their lookups; nothing is sent anywhere.
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.Preferences;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HeartBeatInfoStorage {
    public static final Preferences.Key<Long> COUNT_KEY = new Preferences.Key<>("count");
    public static final Preferences.Key<Long> TIMESTAMP_KEY = new Preferences.Key<>("timestamp");
    public static final Preferences.Key<String> LAST_ENTRY_KEY = new Preferences.Key<>("last");

    private HeartBeatInfoStorage() {
    }

    /** The UTC day of [millis] as yyyy-MM-dd. */
    public static String dayKey(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** The value under [key], or [fallback] when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(Preferences prefs, Preferences.Key<T> key, T fallback) {
        Object value = prefs.asMap().get(key);
        return value == null ? fallback : (T) value;
    }

    /** The key of the day set that holds [name], or null when no day holds it. */
    public static Preferences.Key<?> findDayKey(Preferences prefs, String name) {
        for (Map.Entry<Preferences.Key<?>, Object> entry : prefs.asMap().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set<?>) entry.getValue()).contains(name)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
