// Stands in for play-services-base (com.google.android.gms.common.api.Api).
package com.google.android.gms.common.api;

public final class Api {
    private Api() {
    }

    /** Options an API client is configured with. */
    public interface ApiOptions {
        /** Options that a client may leave out. */
        interface Optional extends ApiOptions {
        }
    }
}
