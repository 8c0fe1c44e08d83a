// Stands in for zxing-android-embedded (com.google.zxing.client.android.InactivityTimer).
package com.google.zxing.client.android;

import android.os.Handler;
import android.os.Looper;

/** Runs the callback once the scanner has been idle on battery for five minutes. */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable callback;

    /**
     * No power broadcast is watched here; only onBattery calls start the timer.
     */
    public InactivityTimer(Runnable callback) {
        this.callback = callback;
    }

    public void onBattery(boolean onBattery) {
        handler.removeCallbacks(callback);
        if (onBattery) {
            handler.postDelayed(callback, INACTIVITY_DELAY_MS);
        }
    }
}
