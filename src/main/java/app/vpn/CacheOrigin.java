/*
 * Lists the three origins a SubscriptionSnapshotResolution can record for its snapshot.
 */
package app.vpn;

public enum CacheOrigin {
    FreshCache,
    Refreshed,
    LastKnownGood
}
