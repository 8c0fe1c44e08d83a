// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every measurement flag made from a value source; no flags are made in this build. */
public final class FlagRegistry {
    public static final List flags = Collections.synchronizedList(new ArrayList());
    public static final List ALL_FLAGS = flags;

    private FlagRegistry() {
    }
}
