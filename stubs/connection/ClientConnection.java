// Stands in for play-services-base (a GoogleApiManager client connection, an obfuscated class named as the calling code names it); no client ever connects.
package connection;

import app.support.ConnectionController;

/** One API client held by the API manager. */
public final class ClientConnection {
    public final ConnectionController client;

    public ClientConnection(ConnectionController client) {
        this.client = client;
    }

    /** Would connect the client to Play services; there are none to connect to. */
    public void handleConnection() {
    }
}
