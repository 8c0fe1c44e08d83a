/*
 * Enumerates four stop-guard outcomes; the constants carry no data.
 */
package app.vpn;

public enum StopGuardState {
    Claimed,
    PendingSetup,
    AlreadyStopping,
    AlreadyIdle
}
