// Stands in for play-services-base (the GoogleApiManager sign-out callbacks, an obfuscated class named as the calling code names it); no client ever connects.
package callback;

import connection.ClientConnection;

/** Hears that a client's account signed out. */
public final class ChainPolicy {
    public final ClientConnection connection;

    public ChainPolicy(ClientConnection connection) {
        this.connection = connection;
    }
}
