package app.vpn

/**
 * The runtime config of one connect as its config steps build it: the YAML the core is set up
 * with (the subscription's, with the obfuscation settings written into its proxies).
 */
class ProfileConfig {
    /**
     * Starts empty, not null, so a step that reads it before any write gets an empty YAML.
     */
    @JvmField
    var rawYaml: String = ""
}

/**
 * What the startup steps of one connect found: the fronting endpoint (null when none answered) and
 * the connection chain (null with the chain off).
 */
class StartupState {
    @JvmField
    var endpoint: CleanIpResult? = null

    @JvmField
    var chain: ConnectionChainRuntimePlan? = null
}
