/*
 * Singleton Starting connection state. starting and INSTANCE are the same object, and any
 * StartingState equals it, so comparisons go through equals.
 */
package app.vpn;

public final class StartingState extends ConnectionState2 {
    public static final StartingState starting = new StartingState("Starting");
    public static final StartingState INSTANCE = starting;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StartingState;
    }

    public final int hashCode() {
        return 867376022;
    }

    public final String toString() {
        return "Starting";
    }

    public StartingState(String name) {
        super(name);
    }
}
