/*
 * Single stopped connection state, a ConnectionState2 named "Stopped" and reachable as STOPPED or
 * INSTANCE. Equality goes by type alone, so any two StoppedState objects are equal and share one
 * fixed hash code.
 */
package app.vpn;

public final class StoppedState extends ConnectionState2 {
    public static final StoppedState STOPPED = new StoppedState("Stopped");
    public static final StoppedState INSTANCE = STOPPED;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoppedState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 733582263;
    }

    @Override
    public final String toString() {
        return "Stopped";
    }

    public StoppedState(String str) {
        super(str);
    }
}
