/*
 * Final StatusException subtype that keeps the same Status and message format.
 */
package app.support;

import com.google.android.gms.common.api.Status;

public final class StatusFailure extends StatusException {
    public StatusFailure(Status status) {
        super(status);
    }
}
