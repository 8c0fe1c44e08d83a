// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/** Client of the remote measurement service. There is none to bind to, so it stays unbound. */
public final class EventStore extends BaseComponent {
    public MeasurementService2 service;
    public ExecutorService executor;
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public long lastActivity;

    public EventStore(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public boolean isBound() {
        return service != null;
    }

    /** Would bind the service; Play services is not there, so this only logs. */
    public void connect() {
        ((MeasurementComponent) component).logger.verbose.log("Measurement service not available");
    }

    /** Checks that the call runs on the worker thread. */
    public void cleanup() {
        ((MeasurementComponent) component).scheduler.checkOnThread();
    }

    public void unbind() {
        service = null;
    }

    public boolean isServiceConnected() {
        return isBound();
    }

    public void onServiceDisconnected(ComponentName name) {
        ((MeasurementComponent) component).logger.verbose.log(name, "Measurement service disconnected");
        unbind();
    }

    /** The app metadata for a request to the service. */
    public PendingEvents buildRequest(boolean missingOk) {
        return new PendingEvents(((MeasurementComponent) component).context.getPackageName());
    }

    /** Runs the task now if the service is bound, else keeps it for when it is and connects. */
    public void runWhenConnected(Runnable task) {
        if (isBound()) {
            task.run();
            return;
        }
        pending.add(task);
        connect();
    }

    public void recordServiceActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public void flush() {
        recordServiceActivity();
    }

    public void sendPending() {
        ArrayList<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public PendingEvents buildConsentSettings(boolean missingOk) {
        return new PendingEvents(((MeasurementComponent) component).context.getPackageName());
    }

    public void sendData(MeasurementService2 target, UserAttribute attribute, PendingEvents app) {
        try {
            target.setUserAttribute(attribute, app);
        } catch (RemoteException e) {
            ((MeasurementComponent) component).logger.error.log(e, "Failed to send user property to the service");
        }
    }

    public void sendData(MeasurementService2 target, EventParcel event, PendingEvents app) {
        try {
            target.logEvent(event, app);
        } catch (RemoteException e) {
            ((MeasurementComponent) component).logger.error.log(e, "Failed to send event to the service");
        }
    }

    public void sendData(MeasurementService2 target, ConditionalPropertyParcel property, PendingEvents app) {
        try {
            target.setConditionalUserProperty(property, app);
        } catch (RemoteException e) {
            ((MeasurementComponent) component).logger.error.log(e, "Failed to send conditional property to the service");
        }
    }
}
