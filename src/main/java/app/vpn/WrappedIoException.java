/*
 * An IOException carrying a message and the cause it was given.
 */
package app.vpn;

import java.io.IOException;

public final class WrappedIoException extends IOException {
    public WrappedIoException(String str, Throwable th) {
        super(str, th);
    }
}
