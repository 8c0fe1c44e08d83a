/*
 * Marker interface with no methods, implemented in this package by InlineSource and
 * RemoteHttpsSource.
 */
package app.vpn;

public interface ProfileSource {
}
