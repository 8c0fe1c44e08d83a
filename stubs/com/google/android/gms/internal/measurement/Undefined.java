// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** A flag known only by where the code reads it. */
public final class Undefined extends a6 {
    public Undefined(String where) {
        super(where);
    }
}
