// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Holds the execution context of a flag factory. */
public final class O2_2 {
    public final ExecutionContext p;

    public O2_2(ExecutionContext p) {
        this.p = p;
    }
}
