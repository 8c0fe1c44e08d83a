// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the y1_2 flag group. */
public final class x1_2 {
    public static final FlagGroupSupplier p = new FlagGroupSupplier(new y1_2());
}
