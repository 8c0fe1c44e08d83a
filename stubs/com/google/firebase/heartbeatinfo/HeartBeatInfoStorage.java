// Stands in for Firebase's heartbeat storage (com.google.firebase.heartbeatinfo.HeartBeatInfoStorage): the day, count and timestamp keys only; nothing is sent anywhere.
package com.google.firebase.heartbeatinfo;

import androidx.datastore.preferences.core.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class HeartBeatInfoStorage {
    public static final Preferences.Key<Long> COUNT_KEY = new Preferences.Key<>("count");
    public static final Preferences.Key<Long> TIMESTAMP_KEY = new Preferences.Key<>("timestamp");

    private HeartBeatInfoStorage() {
    }

    /** The UTC day of [millis] as yyyy-MM-dd. */
    public static String dayKey(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
