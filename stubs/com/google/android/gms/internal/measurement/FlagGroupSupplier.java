// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Supplies the object that holds a group's flags. */
public final class FlagGroupSupplier {
    public final InstanceSupplier o;

    public FlagGroupSupplier(Object group) {
        this.o = new InstanceSupplier(group);
    }

    public Object get() {
        return o.o;
    }
}
