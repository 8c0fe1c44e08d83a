// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.List;

/** ITriggerUrisCallback: receives the trigger URIs. */
public interface Vibration {
    void onTriggerUris(List list);
}
