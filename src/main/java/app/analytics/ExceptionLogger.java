/*
 * Uncaught-exception handler that reports a thread's failure through the error logger of the
 * component behind an UploadScheduler. It uses the stored thread name as the message and does
 * nothing else with the throwable.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.UploadScheduler;

import java.util.Objects;

public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final UploadScheduler owner;
    public final String threadName;

    public ExceptionLogger(UploadScheduler owner, String threadName) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable e) {
        ComponentLogger logger = ((MeasurementComponent) owner.component).logger;
        MeasurementComponent.requireInitialized(logger);
        logger.error.log(e, threadName);
    }
}
