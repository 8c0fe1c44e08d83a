package app.vpn;

/**
 * The connection state that the service publishes and the screen, tile and widget show: Starting,
 * Started, Stopping, Stopped, DailyLimitReached or Error. The name is the value of the broadcast's
 * extra_state and of the stored runtime state.
 */
public abstract class ConnectionState2 {
    public final String name;

    public ConnectionState2(String name) {
        // name is broadcast and stored as is; changing one leaves saved states unmatched.
        this.name = name;
    }
}
