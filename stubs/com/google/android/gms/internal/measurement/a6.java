// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/**
 * A measurement flag: with no flag service present, its value is its default. A flag whose
 * definition is not part of this build has no default, and reading it fails.
 */
public class a6 {
    public final String name;
    private final Object defaultValue;
    private final boolean defined;

    public a6(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.defined = true;
    }

    /** A flag whose name and default were not carried into this build. */
    protected a6(String name) {
        this.name = name;
        this.defaultValue = null;
        this.defined = false;
    }

    public Object get() {
        if (!defined) {
            throw new IllegalStateException("Flag definition not in this build: " + name);
        }
        return defaultValue;
    }
}
