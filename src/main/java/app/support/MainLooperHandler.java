/*
 * Pairs an ApiExceptionMapper with a Looper; MAIN is one shared pairing on the application's main
 * looper, created when the class is first initialised.
 */
package app.support;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;

public final class MainLooperHandler {
    public static final MainLooperHandler MAIN = new MainLooperHandler(new ApiExceptionMapper(), Looper.getMainLooper());
    public final ApiExceptionMapper factory;
    public final Looper looper;

    public MainLooperHandler(ApiExceptionMapper factory, Looper looper) {
        this.factory = factory;
        this.looper = looper;
    }
}
