/*
 * An IOException subtype carrying a message and its underlying cause.
 */
package app.vpn;

import java.io.IOException;

public final class VpnConfigException extends IOException {
    public VpnConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
