// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** Per-app client data on the upload side; nothing is kept. */
public final class ClientStorage extends BaseComponent {

    public ClientStorage(UploadController controller) {
        super(controller.component);
    }

    @Override
    public boolean refresh() {
        return false;
    }
}
