// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** A stored remote config row. */
public final class ConfigRecord {
    public final byte[] data;

    public ConfigRecord(byte[] data) {
        this.data = data;
    }
}
