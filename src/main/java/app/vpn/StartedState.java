/*
 * Singleton Started connection state. started and INSTANCE are the same object, and any
 * StartedState equals it, so checks such as ConnectClickListener's use equals.
 */
package app.vpn;

public final class StartedState extends ConnectionState2 {
    public static final StartedState started = new StartedState("Started");
    public static final StartedState INSTANCE = started;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StartedState;
    }

    public final int hashCode() {
        return 720716395;
    }

    public final String toString() {
        return "Started";
    }

    public StartedState(String name) {
        super(name);
    }
}
