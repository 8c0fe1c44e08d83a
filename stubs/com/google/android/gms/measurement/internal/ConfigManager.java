// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** What the measurement service and the app's config allow. There is no service, so none of it is. */
public final class ConfigManager extends BaseComponent {
    public ConfigManager(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    /** The version of the bound measurement service; 0 as none is bound. */
    public int getServiceVersion() {
        return 0;
    }

    /** 1 when the app may register triggers; never in this build. */
    public long getTriggerEligibility() {
        return 0L;
    }

    /** Whether the package is the one the settings name. */
    public boolean matchesPackage(String packageName, String settingsPackage) {
        return packageName.equals(settingsPackage);
    }
}
