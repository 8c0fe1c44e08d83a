package app.vpn;

/**
 * Result of a reachability check; Unsupported means the check could not be done.
 */
public enum Reachability {
    Reachable,
    Unreachable,
    Unsupported
}
