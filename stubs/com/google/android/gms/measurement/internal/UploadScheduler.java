// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs upload work on one background thread. */
public final class UploadScheduler extends BaseComponent {
    private ExecutorService executor;

    public UploadScheduler(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public synchronized void enqueue(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    /** The same as enqueue, under the name other callers use. */
    public void submit(Runnable runnable) {
        enqueue(runnable);
    }
}
