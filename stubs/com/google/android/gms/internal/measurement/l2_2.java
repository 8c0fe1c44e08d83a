// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the m2_2 flag group. */
public final class l2_2 {
    public static final FlagGroupSupplier p = new FlagGroupSupplier(new m2_2());
}
