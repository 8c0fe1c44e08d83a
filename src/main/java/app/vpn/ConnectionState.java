/*
 * Lists the four states a connection can be in: Neutral, Progress, Connected and Error.
 */
package app.vpn;

public enum ConnectionState {
    Neutral,
    Progress,
    Connected,
    Error
}
