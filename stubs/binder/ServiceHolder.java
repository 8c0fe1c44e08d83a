// Stands in for play-services-measurement-impl (an obfuscated class, named as the calling code names it); nothing is collected or sent.
package binder;

/** Carries the measurement service connection to a task on the worker thread. */
public final class ServiceHolder {
    public final Object connector;

    public ServiceHolder(Object connector) {
        this.connector = connector;
    }
}
