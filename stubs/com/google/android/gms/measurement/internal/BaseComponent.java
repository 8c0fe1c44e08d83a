// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** A part of the measurement component that must be initialized once before use. */
public abstract class BaseComponent {
    public final Object component;
    public boolean initialized;

    public BaseComponent(MeasurementComponent component) {
        this.component = component;
    }

    /** Sets the part up; true when the component's own start-up finishes it. */
    public abstract boolean refresh();

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        refresh();
        initialized = true;
    }

    public final void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
