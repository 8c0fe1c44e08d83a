// Stands in for play-services-measurement-base (an obfuscated EES config, named as the calling code names it): it holds the stored config bytes.
package com.google.android.gms.internal.measurement;

public final class P2_2 {
    public final byte[] data;

    public P2_2(byte[] data) {
        this.data = data;
    }
}
