/*
 * Signals, as an IOException, that the core is still starting up; it carries a fixed retry message
 * and wraps the cause.
 */
package app.vpn;

import java.io.IOException;

public final class MihomoStartupException extends IOException {
    public MihomoStartupException(Throwable th) {
        super("Mihomo core is still finishing startup. Please try again.", th);
    }
}
