package diagnostics;

/**
 * A state value and its flags, read and written under the holder's own monitor. The service keeps
 * its lifecycle here (state is an app.vpn.ServiceState; stopRequested marks a stop that arrived
 * during setup; active is true while the core runs); the main screen keeps its connection state
 * here (state is an app.vpn.ConnectionState2; pending marks a connect that is under way).
 */
public final class Diagnostics {
    /**
     * Untyped because two owners keep different state types here; see the class comment for which.
     */
    public Object state;
    public boolean pending;
    public boolean stopRequested;
    public boolean active;

    public Diagnostics(Object state) {
        this.state = state;
    }
}
