// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The app instance id store; no id is made or kept. */
public final class IdentityManager extends BaseComponent {

    public IdentityManager(UploadController controller) {
        super(controller.component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
