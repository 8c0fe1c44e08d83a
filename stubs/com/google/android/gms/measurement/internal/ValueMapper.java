// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Maps a flag's raw value. */
public interface ValueMapper {
    String mapValue(String param, String value);
}
