// Stands in for androidx.core (ActivityRecreator's posted runnables, merged into one class named as the calling code names it).
package posting;

import android.app.Application;

import androidx.core.app.ActivityRecreator;

/** Kind 1 marks the callbacks' recreating token; kind 2 unregisters the callbacks from the application. */
public final class PostedTask implements Runnable {
    private final Object target;
    private final int kind;
    private final Object argument;

    public PostedTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((ActivityRecreator.LifecycleCheckCallbacks) target).currentlyRecreatingToken = argument;
        } else {
            ((Application) target).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) argument);
        }
    }
}
