// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the v1_2 flag group. */
public final class u1_2 {
    public static final FlagGroupSupplier p = new FlagGroupSupplier(new v1_2());
}
