/*
 * Names three claim states, with Active as the first ordinal value.
 */
package app.vpn;

public enum ClaimState {
    Active,
    CleanupClaimed,
    Ignored
}
