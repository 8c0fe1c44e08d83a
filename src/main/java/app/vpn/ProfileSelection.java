package app.vpn;

/** The profile chosen last, with the delay it had and when it was chosen (epoch ms). */
public final class ProfileSelection {
    public final ConnectionProfile profile;
    public final int delayMs;
    /**
     * Epoch milliseconds, so it compares with System.currentTimeMillis(), not nanoTime.
     */
    public final long selectedAt;

    public ProfileSelection(ConnectionProfile profile, int delayMs, long selectedAt) {
        this.profile = profile;
        this.delayMs = delayMs;
        this.selectedAt = selectedAt;
    }
}
