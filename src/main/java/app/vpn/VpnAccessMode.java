/*
 * Defines two constants with no fields or methods: TunnelAccess with ordinal 0 and ProxyOnlyAccess
 * with ordinal 1.
 */
package app.vpn;

public enum VpnAccessMode {
    TunnelAccess,
    ProxyOnlyAccess
}
