/*
 * IOException for a routing failure during core startup, keeping the cause.
 */
package app.vpn;

import java.io.IOException;

public final class BridgedRoutingException extends IOException {
    public BridgedRoutingException(Throwable th) {
        super("Bridged automatic routing failed during core startup", th);
    }
}
