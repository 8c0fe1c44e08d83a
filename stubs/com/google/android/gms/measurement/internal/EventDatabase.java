// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;

/** The measurement store; this stand-in keeps config rows in memory. */
public final class EventDatabase extends BaseComponent {
    private final HashMap<String, ConfigRecord> configs = new HashMap<>();

    public EventDatabase(MeasurementComponent component) {
        super(component);
    }

    public EventDatabase(UploadController controller) {
        super(controller.component);
    }

    /** There is no measurement database file in this build. */
    public boolean isAvailable() {
        return false;
    }

    public SQLiteDatabase getWritableDatabase() {
        throw new SQLiteException("No measurement database in this build");
    }

    /** Would tidy the database before uploads; there is none. */
    public void prepare() {
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public synchronized ConfigRecord getConfigRecord(String appId) {
        return configs.get(appId);
    }
}
