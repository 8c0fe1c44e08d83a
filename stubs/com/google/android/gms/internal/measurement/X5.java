// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** A double flag read through an execution context; its default is not part of this build. */
public final class X5 extends a6 {
    public final ExecutionContext context;

    public X5(String name, ExecutionContext context) {
        super(name);
        this.context = context;
    }
}
