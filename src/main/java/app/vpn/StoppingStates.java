/*
 * The stopping connection state, named "Stopping". equals and hashCode depend only on the type, so
 * any instance matches stopping in comparisons and in hashed collections.
 */
package app.vpn;

/**
 * Singleton stopping state. Equality is by type, so any instance equals stopping.
 */
public final class StoppingStates extends ConnectionState2 {
    public static final StoppingStates stopping = new StoppingStates("Stopping");
    public static final StoppingStates INSTANCE = stopping;

    @Override
    public final boolean equals(Object obj) {
        return this == obj || obj instanceof StoppingStates;
    }

    @Override
    public final int hashCode() {
        return 1545498428;
    }

    @Override
    public final String toString() {
        return "Stopping";
    }

    public StoppingStates(String name) {
        super(name);
    }
}
