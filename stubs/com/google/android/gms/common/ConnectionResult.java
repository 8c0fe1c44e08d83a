// Stands in for play-services-basement (com.google.android.gms.common.ConnectionResult).
package com.google.android.gms.common;

import android.app.PendingIntent;

/** The outcome of connecting to a Play services API: an error code, 0 for success. */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Resolution and message are dropped here, unlike the real ConnectionResult, which keeps them
     * for getResolution and getErrorMessage.
     */
    public ConnectionResult(int errorCode, PendingIntent resolution, String message) {
        this.errorCode = errorCode;
    }
}
