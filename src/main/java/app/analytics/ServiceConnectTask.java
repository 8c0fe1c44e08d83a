/*
 * Finishes a service connection on behalf of a MeasurementService. Both modes clear the owner's
 * connecting flag under the owner's lock. If the store is not already bound, they also clean it
 * up, install the connected service, flush, and send the pending work. Mode 0 logs the connection
 * at verbose level. Any other mode logs it at debug level and afterwards shuts down the store's
 * executor and clears that field.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.MeasurementService2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ServiceConnectTask implements Runnable {
    /**
     * Owner whose lock guards the connecting flag and whose store receives the service.
     */
    public final MeasurementService connector;
    /**
     * Service handed to the store when the store is not yet bound.
     */
    public final MeasurementService2 service;
    public final int mode;

    public ServiceConnectTask(MeasurementService connector, MeasurementService2 service, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1: {
                this.service = service;
                Objects.requireNonNull(connector);
                this.connector = connector;
                break;
            }
            default: {
                this.service = service;
                Objects.requireNonNull(connector);
                this.connector = connector;
                break;
            }
        }
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MeasurementService owner = connector;
                // Holding the owner's lock makes clearing the flag and installing the service a
                // single step for any other code that synchronizes on the same owner.
                synchronized (owner) {
                    owner.connecting = false;
                    EventStore store = owner.store;
                    // If the store is already bound, the new service is not installed, but the
                    // flag is still cleared.
                    if (!store.isBound()) {
                        ComponentLogger logger = ((MeasurementComponent) store.component).logger;
                        MeasurementComponent.requireInitialized(logger);
                        logger.verbose.log("Connected to service");
                        MeasurementService2 connected = service;
                        // cleanup runs before the new service is assigned, and flush and
                        // sendPending run only once that service is in place.
                        store.cleanup();
                        store.service = connected;
                        store.flush();
                        store.sendPending();
                    }
                }
                break;
            }
            default: {
                MeasurementService owner = connector;
                synchronized (owner) {
                    owner.connecting = false;
                    EventStore store = owner.store;
                    if (!store.isBound()) {
                        ComponentLogger logger = ((MeasurementComponent) store.component).logger;
                        MeasurementComponent.requireInitialized(logger);
                        logger.debug.log("Connected to remote service");
                        MeasurementService2 connected = service;
                        store.cleanup();
                        store.service = connected;
                        store.flush();
                        store.sendPending();
                    }
                }

                // The remote connection no longer needs its executor.
                EventStore store = connector.store;
                ExecutorService executor;
                // Runs outside the lock. shutdownNow interrupts running tasks and drops queued
                // ones, and nulling the field makes a later run skip this step.
                if ((executor = store.executor) != null) {
                    executor.shutdownNow();
                    store.executor = null;
                }
            }
        }
    }
}
