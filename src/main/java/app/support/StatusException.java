/*
 * Checked exception carrying a Play services Status, with a message built from its code and its
 * text.
 */
package app.support;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(describe(status));
        this.status = status;
    }

    private static String describe(Status status) {
        int o = status.getStatusCode();
        String p = status.getStatusMessage();
        // A null status message becomes empty, so code 8 with no text yields "8: " rather than "8:
        // null".
        if (p == null) {
            p = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(o);
        sb.append(": ");
        sb.append(p);
        return sb.toString();
    }
}
