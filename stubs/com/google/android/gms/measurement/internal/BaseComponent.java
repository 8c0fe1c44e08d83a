// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** A part of the measurement component that must be initialized once before use. */
public abstract class BaseComponent {
    public final Object component;
    /** The same component, under the name other callers use. */
    public final Object owner;
    public boolean initialized;

    public BaseComponent(MeasurementComponent component) {
        this.component = component;
        this.owner = component;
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

    public final void checkInitialized() {
        ensureInitialized();
    }

    /** Checks that the call runs on the measurement worker thread. */
    public final void checkOnWorkerThread() {
        ((MeasurementComponent) component).scheduler.checkOnThread();
    }
}
