// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/** Root of the measurement parts. */
public final class MeasurementComponent implements AppContext {
    public final Context context;
    public final Clock clock;
    public final ComponentLogger logger;
    public final UploadScheduler uploader;
    public final WorkerScheduler scheduler;
    public final MeasurementUtils utils;
    public final ConfigSettings config = new ConfigSettings();
    /** The upload scheduler, under the name other callers use. */
    public final UploadScheduler uploadScheduler;
    public final SessionData sessionData;
    public final BackgroundTracker backgroundTracker;
    public final ConfigManager configManager;
    public final EventStore eventStore;
    /** The sGTM upload scheduler; not created in this build. */
    public EventManager eventManager;
    public boolean started;

    public MeasurementComponent(Context context) {
        this.context = context;
        this.clock = System::currentTimeMillis;
        this.logger = new ComponentLogger(this);
        this.uploader = new UploadScheduler(this);
        this.scheduler = new WorkerScheduler(this);
        this.utils = new MeasurementUtils(this);
        this.uploadScheduler = uploader;
        this.sessionData = new SessionData(this);
        this.backgroundTracker = new BackgroundTracker(this);
        this.configManager = new ConfigManager(this);
        this.eventStore = new EventStore(this);
    }

    public static void requireStoreInitialized(BaseComponent part) {
        requireInitialized(part);
    }

    public static void requireModuleInitialized(BaseComponent part) {
        requireInitialized(part);
    }

    public static void requirePresent(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public EventStore getEventStore() {
        return eventStore;
    }

    public static void requireInitialized(BaseComponent part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!part.initialized) {
            throw new IllegalStateException("Component not initialized: " + part.getClass());
        }
    }

    public static void checkInitialized(BaseComponent part) {
        requireInitialized(part);
    }

    public static void checkValid(BaseComponent part) {
        requireInitialized(part);
    }

    public static void ensureStarted(BaseComponent part) {
        requireInitialized(part);
    }

    /** Starts the component once: initializes its parts. */
    public synchronized void ensureStarted() {
        if (!started) {
            logger.initialize();
            uploader.initialize();
            scheduler.initialize();
            utils.initialize();
            sessionData.initialize();
            backgroundTracker.initialize();
            configManager.initialize();
            eventStore.initialize();
            started = true;
        }
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    @Override
    public ComponentLogger getLogger() {
        return logger;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
