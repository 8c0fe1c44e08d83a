package app.vpn

/**
 * The runtime config of one connect as its config steps build it: the YAML the core is set up
 * with (the subscription's, with the obfuscation settings written into its proxies).
 */
class ProfileConfig {
    @JvmField
    var rawYaml: String = ""
}

/** What the startup probes of one connect found: the fronting endpoint (null when none answered). */
class StartupState {
    @JvmField
    var endpoint: CleanIpResult? = null
}
