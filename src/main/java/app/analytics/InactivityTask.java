/*
 * Delayed task, run through TaskRunnable scheduling, that reacts to a quiet connection. Mode 0
 * cleans up the store and, if it is still bound, logs a verbose message and unbinds, releasing the
 * service after inactivity. Any other mode only logs a warning that tasks have been queued for a
 * long time. The store must be non-null in every mode.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.MeasurementComponent;

import java.util.Objects;

public final class InactivityTask extends TaskRunnable {
    public final EventStore connector;
    /**
     * 0 for the inactivity disconnect; any other value for the queue-delay warning.
     */
    public final int mode;

    public InactivityTask(EventStore connector, MeasurementComponent component, int mode) {
        super(component);
        this.mode = mode;
        switch (mode) {
            case 1: {
                Objects.requireNonNull(connector);
                this.connector = connector;
                break;
            }
            default: {
                Objects.requireNonNull(connector);
                this.connector = connector;
                break;
            }
        }
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                EventStore connectorInstance = connector;
                // Runs whether or not the store is bound, so cleanup happens even when no unbind
                // follows.
                connectorInstance.cleanup();
                if (connectorInstance.isBound()) {
                    ComponentLogger logger = ((MeasurementComponent) connectorInstance.component).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.verbose.log("Inactivity, disconnecting from the service");
                    connectorInstance.unbind();
                }
                break;
            }
            default: {
                ComponentLogger logger = ((MeasurementComponent) connector.component).logger;
                MeasurementComponent.requireInitialized(logger);
                // Logging only; the queued tasks are left as they are.
                logger.warning.log("Tasks have been queued for a long time");
            }
        }
    }
}
