package app.vpn

/**
 * What a clean-IP connection test (ConnectionTestJob, the service's runConnectionTest) runs with:
 * the [scanner] that probes each endpoint, and the [cache] that keeps the answers per port.
 */
class ConnectionConfig(val scanner: EndpointScanner, val cache: SettingsStore)
