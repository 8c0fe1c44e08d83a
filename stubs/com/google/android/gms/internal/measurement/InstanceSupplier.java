// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies one fixed instance, held in o. */
public final class InstanceSupplier {
    public final Object o;

    public InstanceSupplier(Object o) {
        this.o = o;
    }
}
