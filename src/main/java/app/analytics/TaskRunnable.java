/*
 * Base for delayed work posted to one main-looper Handler shared by all instances. Subclasses
 * supply execute. schedule cancels any earlier post, records the post time and posts the wrapper
 * after the delay, while cancel clears the time and removes the wrapper. The Handler is created
 * lazily, once, for all instances.
 */
package app.analytics;

import android.os.Handler;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.LooperHandler;
import com.google.android.gms.measurement.internal.AppContext;
import com.google.android.gms.measurement.internal.RunnableWrapper;

public abstract class TaskRunnable {
    /**
     * Shared by every subclass, created on the first getHandler call and reused afterwards.
     */
    public static volatile LooperHandler handler;
    /**
     * Built once per instance, so cancel removes exactly the post that schedule made.
     */
    public final RunnableWrapper runnable;
    /**
     * Wall-clock time of the last post; 0 when cancelled or never scheduled.
     */
    public volatile long scheduledAt;
    public final AppContext context;

    public TaskRunnable(AppContext context) {
        Preconditions.checkNotNull(context);
        this.context = context;
        this.runnable = new RunnableWrapper(this, context);
    }

    public abstract void execute();

    public final void schedule(long delayMs) {
        this.cancel();
        // A negative delay only cancels: schedule(-1) leaves nothing posted and scheduledAt at 0.
        if (delayMs >= 0L) {
            AppContext context = this.context;
            context.getClock().getClass();
            this.scheduledAt = System.currentTimeMillis();
            // postDelayed returns false when the post fails. That failure is logged with the
            // delay, and scheduledAt keeps its new value.
            if (!this.getHandler().postDelayed(this.runnable, delayMs)) {
                context.getLogger().error.log(delayMs, "Failed to schedule delayed post. time");
            }
        }
    }

    public final void cancel() {
        this.scheduledAt = 0L;
        this.getHandler().removeCallbacks(this.runnable);
    }

    public final Handler getHandler() {
        // The volatile read skips the lock once the handler exists, and the recheck inside the
        // lock stops two threads from each creating a handler.
        if (TaskRunnable.handler != null) {
            return TaskRunnable.handler;
        } else {
            LooperHandler current;
            synchronized (TaskRunnable.class) {
                if (TaskRunnable.handler == null) {
                    TaskRunnable.handler = new LooperHandler(this.context.getContext().getMainLooper(), 3);
                }

                current = TaskRunnable.handler;
            }

            return current;
        }
    }
}
