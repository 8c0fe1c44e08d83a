// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Flags whose names and defaults are not part of this build. */
public final class t1_2 {
    public static final a6 b = new Undefined("t1_2.b");
    public static final a6 c = new Undefined("t1_2.c");
}
