package app.vpn

/**
 * One connection attempt of WhiteDnsVpnService. The service keeps it in currentSession while the
 * attempt's job runs; MultiCallback kind 4 clears it when that job ends.
 */
class VpnSession
