// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.Undefined;

/** The measurement-wide flags that the code reads by name. */
public final class FeatureFlags {
    public static final FlagHolder TRIGGER_NOTIFICATIONS = new FlagHolder(new Undefined("FeatureFlags.TRIGGER_NOTIFICATIONS"));
    public static final FlagHolder sgtmUploadEnabled = new FlagHolder(new Undefined("FeatureFlags.sgtmUploadEnabled"));
    public static final FlagHolder sgtmUploadMinLatency = new FlagHolder(new Undefined("FeatureFlags.sgtmUploadMinLatency"));
    public static final FlagHolder triggerUriMaxAge = new FlagHolder(new Undefined("FeatureFlags.triggerUriMaxAge"));
    public static final FlagHolder defaultUploadDelay = new FlagHolder(new Undefined("FeatureFlags.defaultUploadDelay"));

    private FeatureFlags() {
    }
}
