// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Trigger URIs and the last upload time; the time is kept in memory only. */
public final class TriggerManager extends BaseComponent {
    public final LastUploadTimer lastUploadTimer = new LastUploadTimer();

    public TriggerManager(UploadController controller) {
        super(controller.component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
