// Stands in for play-services-measurement-base (an obfuscated holder of a measurement connector, named as the calling code names it).
package com.google.android.gms.internal.measurement;

public final class S4 {
    public final Object connector;

    public S4(Object connector) {
        this.connector = connector;
    }
}
