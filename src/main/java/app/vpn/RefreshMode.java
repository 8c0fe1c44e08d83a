/*
 * A two-value choice: refresh only when stale (IfStale) or always (Force).
 */
package app.vpn;

public enum RefreshMode {
    IfStale,
    Force
}
