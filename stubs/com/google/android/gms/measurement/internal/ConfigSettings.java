// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Measurement settings; with no per-app config a flag's own value applies. */
public final class ConfigSettings {
    public boolean isEnabled(String appId, FlagHolder flag) {
        return (Boolean) flag.get(appId);
    }
}
