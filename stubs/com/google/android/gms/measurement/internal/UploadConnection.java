// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** The network connection that uploads use; nothing is uploaded. */
public final class UploadConnection extends BaseComponent {

    public UploadConnection(UploadController controller) {
        super(controller.component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
