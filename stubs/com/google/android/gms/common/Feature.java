// Stands in for play-services-basement (com.google.android.gms.common.Feature).
package com.google.android.gms.common;

/** A named, versioned API feature of a Play services module. */
public class Feature {
    private final String name;
    private final long version;

    /**
     * Features compare by identity in this stub, unlike the real Feature, which compares name and
     * version.
     */
    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return "Feature{name=" + name + ", version=" + version + "}";
    }
}
