// Stands in for androidx.core (androidx.core.app.ActivityRecreator): the hidden ActivityThread members are looked up as the library does; the callbacks only carry the token.
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Recreates an activity; before API 28 through the activity thread, so the old instance stops first. */
public final class ActivityRecreator {
    public static final Class<?> activityThreadClass = classOrNull("android.app.ActivityThread");
    public static final Field mainThreadField = fieldOrNull("mMainThread");
    public static final Field tokenField = fieldOrNull("mToken");
    public static final Method performStopActivity3ParamsMethod =
            methodOrNull("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopActivity2ParamsMethod =
            methodOrNull("performStopActivity", IBinder.class, boolean.class);
    /**
     * This is looked up on any API level here; the library resolves it only on API 26 and 27 and
     * leaves it null elsewhere.
     */
    public static final Method requestRelaunchActivityMethod =
            methodOrNull("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ActivityRecreator() {
    }

    private static Class<?> classOrNull(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field fieldOrNull(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method methodOrNull(String name, Class<?>... parameterTypes) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Watches the recreated activity; currentlyRecreatingToken is the token being relaunched. */
    public static final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
        public Object currentlyRecreatingToken;
        private final Activity activity;

        public LifecycleCheckCallbacks(Activity activity) {
            this.activity = activity;
        }

        /**
         * These callbacks are empty here; in the library, the watched activity's start, pause and
         * destroy events record its state and can queue a stop of the old instance.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
