// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the V1_2 flag group. */
public final class T1_2 {
    public static final FlagGroupSupplier p = new FlagGroupSupplier(V1_2.a);

    /** Makes sure the group is loaded and returns it. */
    public static Object a() {
        return p.get();
    }
}
