// Stands in for androidx.lifecycle:lifecycle-process (androidx.lifecycle.ProcessLifecycleOwner).
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The lifecycle of the whole app process: started while any activity is started, resumed while
 * any is resumed. Pause and stop are sent TIMEOUT_MS after the last activity pauses, so a
 * configuration change does not send them.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public static final long TIMEOUT_MS = 700;
    private static final ProcessLifecycleOwner newInstance = new ProcessLifecycleOwner();

    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public Handler handler;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final Runnable delayedPauseRunnable = new Runnable() {
        @Override
        public void run() {
            dispatchPauseIfNeeded();
            dispatchStopIfNeeded();
        }
    };

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        return newInstance;
    }

    /** Starts following the app's activities. */
    public static void init(Context context) {
        // The library attaches itself at app startup through its own initializer; this stub
        // follows activities only after init is called.
        newInstance.attach(context);
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    public void activityStarted() {
        startedCounter++;
        if (startedCounter == 1 && stopSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            stopSent = false;
        }
    }

    public void activityResumed() {
        resumedCounter++;
        if (resumedCounter == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                pauseSent = false;
            } else {
                handler.removeCallbacks(delayedPauseRunnable);
            }
        }
    }

    public void activityPaused() {
        resumedCounter--;
        if (resumedCounter == 0) {
            handler.postDelayed(delayedPauseRunnable, TIMEOUT_MS);
        }
    }

    public void activityStopped() {
        startedCounter--;
        dispatchStopIfNeeded();
    }

    public void dispatchPauseIfNeeded() {
        if (resumedCounter == 0) {
            pauseSent = true;
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    public void dispatchStopIfNeeded() {
        if (startedCounter == 0 && pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            stopSent = true;
        }
    }

    public void attach(Context context) {
        handler = new Handler(Looper.getMainLooper());
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            // Starts and resumes are counted here in the plain callbacks, whereas
            // ProcessLifecycleOwner counts them only after the activity's own start and resume
            // have run.
            @Override
            public void onActivityStarted(Activity activity) {
                activityStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityResumed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
