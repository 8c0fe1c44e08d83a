// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Measurement settings; with no per-app config a flag's own value applies. */
public final class ConfigSettings {
    /** The package whose own settings apply; none in this build. */
    public String packageSettings;
    public ClientHolder clientHolder;

    public boolean isEnabled(String appId, FlagHolder flag) {
        return (Boolean) flag.get(appId);
    }

    public long getLong(String appId, FlagHolder flag) {
        return (Long) flag.get(appId);
    }

    /** The session timer runs: no setting turns it off. */
    public boolean isSessionTimerDisabled() {
        return false;
    }
}
