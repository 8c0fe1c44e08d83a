package app.vpn;

/** The outcome of one delay test of a server. */
public enum DelayStatus {
    /**
     * Only two outcomes; there is no pending value.
     */
    Success,
    Failure
}
