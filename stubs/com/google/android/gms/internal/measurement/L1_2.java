// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Flags whose names and defaults are not part of this build. */
public final class L1_2 {
    public static final a6 a = new Undefined("L1_2.a");
}
