// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** Measurement's log, written to logcat only, one channel per level. */
public final class ComponentLogger extends BaseComponent {
    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);
    /** The warning channel, under the name other callers use. */
    public final Channel warn = warning;
    public final Channel info = new Channel(Log.INFO);
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel verbose = new Channel(Log.VERBOSE);

    public ComponentLogger(MeasurementComponent component) {
        super(component);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }

        public void logArgs(Object first, Object second, String message) {
            Log.println(priority, "FA", message + ", " + first + ", " + second);
        }

        public void logWithArg(Object value, String message) {
            log(value, message);
        }

        public void logWithArgs(Object first, Object second, String message) {
            logArgs(first, second, message);
        }

        public void logFormat(String message, Object first, Object second, Object third) {
            Log.println(priority, "FA", message + ", " + first + ", " + second + ", " + third);
        }
    }
}
