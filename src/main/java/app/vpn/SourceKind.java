package app.vpn;

/**
 * Where a subscription's body comes from: a remote address fetched on refresh, or text pasted or
 * scanned as is.
 */
public enum SourceKind {
    /**
     * Used when the input is not an http(s) address; see SubscriptionRefresher.isRemote.
     */
    Inline,
    Remote
}
