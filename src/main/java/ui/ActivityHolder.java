package ui;

import android.app.Activity;

/**
 * Holds the activity that a dialog button finishes.
 */
public final class ActivityHolder {
    /**
     * Kept as given; finishing needs the activity itself, not an application context.
     */
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
