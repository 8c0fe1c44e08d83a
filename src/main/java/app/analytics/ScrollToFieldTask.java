/*
 * Delivers one pending item, which is a user property, an event or a conditional user property, to
 * the measurement service held by an EventStore. The mode picks both the payload's runtime type
 * and the error text: 0 casts to UserAttribute, 1 to EventParcel, and any other value to
 * ConditionalPropertyParcel. When the store has a service, sendData gets the service, the cast
 * payload (or null when clearPayload is set) and the PendingEvents request, and the store is
 * flushed afterwards. With no service, the item is discarded and an error is logged.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.MeasurementService2;
import com.google.android.gms.measurement.internal.UserAttribute;
import com.google.android.gms.measurement.internal.ConditionalPropertyParcel;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.PendingEvents;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Objects;

public final class ScrollToFieldTask implements Runnable {
    public final EventStore connector;
    public final int mode;
    /**
     * Passed to sendData alongside the payload in every mode.
     */
    public final PendingEvents request;
    /**
     * When true, sendData gets null in place of the payload, whatever the mode.
     */
    public final boolean clearPayload;
    /**
     * Its concrete type must match the mode because run casts it. For example, an EventParcel in
     * mode 0 throws ClassCastException unless clearPayload is true, since the ternary evaluates
     * the cast only on its false branch.
     */
    public final AbstractSafeParcelable payload;

    /**
     * General form: the caller's mode selects user property (0), event (1) or conditional property
     * (any other value).
     */
    public ScrollToFieldTask(EventStore connector, PendingEvents request, boolean clearPayload, AbstractSafeParcelable payload, int mode) {
        this.mode = mode;
        this.request = request;
        this.clearPayload = clearPayload;
        this.payload = payload;
        this.connector = connector;
    }

    /**
     * Fixes mode at 2, which run handles in its default branch as a conditional user property.
     */
    public ScrollToFieldTask(EventStore connector, PendingEvents request, boolean clearPayload, ConditionalPropertyParcel payload) {
        this.mode = 2;
        this.request = request;
        this.clearPayload = clearPayload;
        this.payload = payload;
        Objects.requireNonNull(connector);
        this.connector = connector;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MeasurementService2 service = connector.service;
                // A null service means no connection exists to take the data, so it is dropped
                // with a log entry.
                if (service == null) {
                    ComponentLogger logger = ((MeasurementComponent) connector.component).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.error.log("Discarding data. Failed to set user property");
                    return;
                } else {
                    connector.sendData(service, clearPayload ? null : (UserAttribute) payload, request);
                    // Flushes only after sendData returns; the no-service path skips the flush.
                    connector.flush();
                    return;
                }
            }
            case 1: {
                MeasurementService2 service = connector.service;
                if (service == null) {
                    ComponentLogger logger = ((MeasurementComponent) connector.component).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.error.log("Discarding data. Failed to send event to service");
                    return;
                } else {
                    connector.sendData(service, clearPayload ? null : (EventParcel) payload, request);
                    connector.flush();
                    return;
                }
            }
            default: {
                MeasurementService2 service = connector.service;
                if (service == null) {
                    ComponentLogger logger = ((MeasurementComponent) connector.component).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.error.log("Discarding data. Failed to send conditional user property to service");
                    return;
                } else {
                    connector.sendData(service, clearPayload ? null : (ConditionalPropertyParcel) payload, request);
                    connector.flush();
                }
            }
        }
    }
}
