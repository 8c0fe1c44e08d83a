// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.Looper;

import app.analytics.TaskRunnable;

/** What a delayed task posts: on the main thread it moves to the worker, there it runs the task if still scheduled. */
public final class RunnableWrapper implements Runnable {
    private final TaskRunnable task;
    private final AppContext context;

    public RunnableWrapper(TaskRunnable task, AppContext context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper() && context instanceof MeasurementComponent) {
            ((MeasurementComponent) context).scheduler.post(this);
            return;
        }
        boolean scheduled = task.scheduledAt != 0L;
        task.scheduledAt = 0L;
        if (scheduled) {
            task.execute();
        }
    }
}
