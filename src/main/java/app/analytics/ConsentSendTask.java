/*
 * Pushes consent settings to a bound measurement service, or starts the connection, depending on
 * the mode chosen at construction. Mode 0 calls connect on the store, mode 1 sends DMA consent,
 * and any other mode sends storage consent. Both send paths read the store's current service
 * reference, build the settings with buildConsentSettings(false), and then flush the store. A
 * missing service or a RemoteException is logged as an error, and the settings are dropped, not
 * retried.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.MeasurementService2;

import android.os.RemoteException;

public final class ConsentSendTask implements Runnable {
    /**
     * Store that supplies the service reference, the settings builder and, through its component,
     * the error logger.
     */
    public final EventStore connector;
    /**
     * Selects the action in run: 0 to connect, 1 for DMA consent, any other value for storage
     * consent.
     */
    public final int mode;

    public ConsentSendTask(EventStore connector, int mode) {
        this.mode = mode;
        this.connector = connector;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                connector.connect();
                return;
            case 1: {
                EventStore store = connector;
                MeasurementService2 service = store.service;
                MeasurementComponent component = (MeasurementComponent) store.component;
                // A null service means no connection is held, so the DMA settings cannot be
                // delivered and are only logged.
                if (service == null) {
                    ComponentLogger logger = component.logger;
                    // Checked before use, so the logger is known to be set up before anything is
                    // written to it.
                    MeasurementComponent.requireInitialized(logger);
                    logger.error.log("Failed to send Dma consent settings to service");
                } else {
                    try {
                        service.setDmaConsent(store.buildConsentSettings(false));
                        // Runs only after a successful send, because a RemoteException jumps
                        // straight to the catch.
                        store.flush();
                    } catch (RemoteException e) {
                        ComponentLogger logger = component.logger;
                        MeasurementComponent.requireInitialized(logger);
                        logger.error.log(e, "Failed to send Dma consent settings to the service");
                    }
                }
                return;
            }
            default: {
                EventStore store = connector;
                MeasurementService2 service = store.service;
                MeasurementComponent component = (MeasurementComponent) store.component;
                // Mirrors the DMA branch with the null check inverted. Both the successful and the
                // failed send return early, so the code after this block handles only the
                // missing-service case.
                if (service != null) {
                    try {
                        service.setStorageConsent(store.buildConsentSettings(false));
                        store.flush();
                    } catch (RemoteException e) {
                        ComponentLogger logger = component.logger;
                        MeasurementComponent.requireInitialized(logger);
                        logger.error.log(e, "Failed to send storage consent settings to the service");
                    }
                    return;
                }
                ComponentLogger logger = component.logger;
                MeasurementComponent.requireInitialized(logger);
                logger.error.log("Failed to send storage consent settings to service");
            }
        }
    }
}
