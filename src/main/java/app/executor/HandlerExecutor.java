/*
 * Executor that routes each task to one of four targets, chosen by the constructor and recorded in
 * kind. Kinds 0 and 3 post to a LooperHandler, and kind 3 builds it on the main looper. Kind 1
 * posts to a plain Handler and rejects the task if posting fails. Kind 2 makes sure the
 * measurement component's upload scheduler is started, then enqueues the task there.
 */
package app.executor;

import com.google.android.gms.internal.measurement.LooperHandler;

import com.google.android.gms.measurement.internal.BackgroundTracker;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.UploadScheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    /**
     * Picks the branch in execute; each constructor pairs it with the target type that the branch
     * casts to.
     */
    public final int kind;
    public final Object target;

    public HandlerExecutor() {
        this.kind = 3;
        LooperHandler handler = new LooperHandler(Looper.getMainLooper());
        Looper.getMainLooper();
        this.target = handler;
    }

    public HandlerExecutor(Looper looper) {
        this.kind = 0;
        this.target = new LooperHandler(looper, 1);
    }

    public HandlerExecutor(BackgroundTracker backgroundTracker) {
        this.kind = 2;
        Objects.requireNonNull(backgroundTracker);
        this.target = backgroundTracker;
    }

    public HandlerExecutor(Handler handler) {
        this.kind = 1;
        this.target = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((LooperHandler) this.target).post(runnable);
                return;
            case 1:
                // Makes a null task fail with NullPointerException before it reaches the handler.
                runnable.getClass();
                Handler handler = (Handler) this.target;
                if (handler.post(runnable)) {
                    return;
                }
                // Handler.post returns false when its looper is quitting, so the task is refused
                // loudly instead of being lost.
                throw new RejectedExecutionException(handler + " is shutting down");
            case 2:
                BackgroundTracker backgroundTracker = (BackgroundTracker) this.target;
                UploadScheduler uploadScheduler = ((MeasurementComponent) backgroundTracker.component).uploader;
                // Called before enqueue so the scheduler has been started when the task is added.
                MeasurementComponent.ensureStarted(uploadScheduler);
                uploadScheduler.enqueue(runnable);
                return;
            default:
                ((LooperHandler) this.target).post(runnable);
                return;
        }
    }
}
