/*
 * Four constants naming kinds of connection conflict; no data attached.
 */
package app.vpn;

public enum ConnectionConflict {
    SelectedConnectionUnavailable,
    SameConnection,
    SharedProxyDependency,
    DownstreamRequiresUdpCapableUpstream;

    ConnectionConflict() {
    }
}
