// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.HashMap;

/** The measurement store; this stand-in keeps config rows in memory. */
public final class EventDatabase extends BaseComponent {
    private final HashMap<String, ConfigRecord> configs = new HashMap<>();

    public EventDatabase(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public synchronized ConfigRecord getConfigRecord(String appId) {
        return configs.get(appId);
    }
}
