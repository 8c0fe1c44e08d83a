/*
 * Checked IOException subtype that carries only a message string.
 */
package app.vpn;

import java.io.IOException;

public final class ConfigException extends IOException {
    public ConfigException(String str) {
        super(str);
    }
}
