// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import com.google.android.gms.internal.measurement.a6;

/** A measurement-wide flag; the app id argument would select per-app overrides, of which there are none. */
public final class FlagHolder {
    public final a6 flag;

    public FlagHolder(a6 flag) {
        this.flag = flag;
    }

    public Object get(Object appId) {
        return flag.get();
    }
}
