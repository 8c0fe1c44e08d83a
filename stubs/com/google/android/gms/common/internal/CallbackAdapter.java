// Stands in for play-services-base's internal GmsClient callback adapters (obfuscated there; named as the calling code names them).
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;

import app.support.ResultCallback;

/** Adapts a client's connection callbacks or failure listener to BaseGmsClient's callbacks. */
public final class CallbackAdapter implements BaseGmsClient.BaseConnectionCallbacks,
        BaseGmsClient.BaseOnConnectionFailedListener {
    private final ConnectionCallbacks callbacks;
    private final ResultCallback failedListener;

    public CallbackAdapter(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
        this.failedListener = null;
    }

    public CallbackAdapter(ResultCallback failedListener) {
        this.callbacks = null;
        this.failedListener = failedListener;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (callbacks != null) {
            callbacks.onConnected(connectionHint);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (callbacks != null) {
            callbacks.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (failedListener != null) {
            failedListener.onResult(result);
        }
    }
}
