// Stands in for play-services-base (com.google.android.gms.common.api.internal.GoogleApiManager, named as the calling code names it); no client ever connects.
package connection;

/** Holds the app's API clients. */
public final class ConnectionManager {
}
