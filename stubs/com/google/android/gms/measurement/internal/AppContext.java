// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/** What a measurement task needs from its component: clock, logger and app context. */
public interface AppContext {
    Clock getClock();

    ComponentLogger getLogger();

    Context getContext();
}
