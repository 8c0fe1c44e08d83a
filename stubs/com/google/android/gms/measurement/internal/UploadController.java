// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs uploads from the measurement store; its parts are built on the worker thread. */
public final class UploadController {
    public final MeasurementComponent component;
    public final ClientHolder clientHolder;
    public EventDatabase database;
    public UploadConnection uploadConnection;
    public TriggerManager triggerManager;
    public IdentityManager identityManager;
    public AlarmScheduler alarmScheduler;
    public ClientStorage clientStorage;
    public EventProcessor eventProcessor;
    /** How many parts were created and initialized; this build counts none. */
    public int componentCount;
    public int initializedCount;
    public final AtomicBoolean initialized = new AtomicBoolean();

    public UploadController(MeasurementComponent component) {
        this.component = component;
        this.clientHolder = new ClientHolder(component, this, null);
    }

    public static void checkInitialized(BaseComponent part) {
        MeasurementComponent.requireInitialized(part);
    }

    public WorkerScheduler getWorker() {
        return component.scheduler;
    }

    public ConfigSettings getConfig() {
        return component.config;
    }

    public ComponentLogger getLogger() {
        return component.logger;
    }

    /** Would upload the queued batches; nothing is queued or sent. */
    public void processQueue() {
    }
}
