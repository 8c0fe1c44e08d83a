// Stands in for play-services-base (com.google.android.gms.common.api.internal.ApiExceptionMapper).
package com.google.android.gms.common.api.internal;

/** Maps a failed Status to an exception; the default mapping of GoogleApi.Settings. */
public class ApiExceptionMapper {
    public ApiExceptionMapper() {
    }
}
