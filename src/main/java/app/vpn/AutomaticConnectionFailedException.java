/*
 * Checked IOException raised when no automatic connection passes the runtime health check; it
 * carries the given cause.
 */
package app.vpn;

import java.io.IOException;

public final class AutomaticConnectionFailedException extends IOException {
    public AutomaticConnectionFailedException(Throwable th) {
        super("No automatic connection passed the runtime health check", th);
    }
}
