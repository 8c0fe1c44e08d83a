// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

/** Makes the flags of one group, each cached in its own slot so every caller shares one flag. */
public final class F2 {
    public final AtomicReferenceArray p = new AtomicReferenceArray(100);
    public final O2_2 q = new O2_2(new ExecutionContext());

    private a6 cached(int slot, String name, Object defaultValue) {
        a6 flag = (a6) p.get(slot);
        if (flag == null) {
            flag = new a6(name, defaultValue);
            if (!p.compareAndSet(slot, null, flag)) {
                flag = (a6) p.get(slot);
            }
        }
        return flag;
    }

    /** A long flag. */
    public a6 h(int slot, long defaultValue, String name) {
        return cached(slot, name, defaultValue);
    }

    /** A string flag. */
    public a6 j(int slot, String name, String defaultValue) {
        return cached(slot, name, defaultValue);
    }

    /** A boolean flag. */
    public a6 c(int slot, String name, boolean defaultValue) {
        return cached(slot, name, defaultValue);
    }
}
