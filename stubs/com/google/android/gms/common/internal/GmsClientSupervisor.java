// Stands in for play-services-basement (com.google.android.gms.common.internal.GmsClientSupervisor).
package com.google.android.gms.common.internal;

import android.content.Context;

/** One per process: binds clients to Play services. Nothing is bound here. */
public final class GmsClientSupervisor {
    private static GmsClientSupervisor instance;

    private GmsClientSupervisor() {
    }

    /**
     * The context is ignored in this stub, unlike the real supervisor, which keeps the application
     * context to bind services.
     */
    public static synchronized GmsClientSupervisor getInstance(Context context) {
        if (instance == null) {
            instance = new GmsClientSupervisor();
        }
        return instance;
    }
}
