// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** The flag factory of one group. */
public final class S1_2 {
    public static final F2 a = new F2();
}
