// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the p1_2 flag group. */
public final class o1_2 {
    public static final FlagGroupSupplier p = new FlagGroupSupplier(new p1_2());
}
