package app.support;

import android.os.Looper;

import u0.a_2;

/**
 * Pairs a factory with the looper that callbacks should run on.
 */
public final class MainLooperHandler {
    /**
     * Shared instance bound to the main thread's looper.
     */
    public static final MainLooperHandler MAIN = new MainLooperHandler(new a_2(), Looper.getMainLooper());
    public final a_2 factory;
    public final Looper looper;

    public MainLooperHandler(a_2 factory, Looper looper) {
        this.factory = factory;
        this.looper = looper;
    }
}
