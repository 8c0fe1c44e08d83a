// Stands in for play-services-base (a call queued in GoogleApiManager, an obfuscated class named as the calling code names it); no client ever connects.
package connection;

/** A call waiting for its client to connect. */
public final class PendingCall {
    /** Would run the call on its connected client; there is none to run it on. */
    public void run() {
    }
}
