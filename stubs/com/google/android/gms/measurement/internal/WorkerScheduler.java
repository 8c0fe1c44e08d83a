// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.Handler;
import android.os.HandlerThread;

/** The measurement worker thread. */
public final class WorkerScheduler extends BaseComponent {
    private HandlerThread thread;
    private Handler handler;

    public WorkerScheduler(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            thread = new HandlerThread("Measurement Worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }

    public synchronized void checkOnThread() {
        if (thread == null || Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
