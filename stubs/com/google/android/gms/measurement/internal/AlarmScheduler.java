// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Schedules the next upload with the system's alarms; nothing is scheduled. */
public final class AlarmScheduler extends BaseComponent {
    public AlarmScheduler(UploadController controller, int kind) {
        super(controller.component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
