// Stands in for play-services-base (com.google.android.gms.common.api.internal.ConnectionCallbacks).
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
