// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import androidx.collection.LruCache;

import com.google.android.gms.internal.measurement.P2_2;

/** Holds remote configs per app id, with a cache of parsed EES configs. */
public final class ClientHolder extends BaseComponent {
    public final Object connector;
    public final UploadController controller;
    public final LruCache<String, P2_2> cache = new LruCache<>(20);

    public ClientHolder(MeasurementComponent component, UploadController controller, Object connector) {
        super(component);
        this.controller = controller;
        this.connector = connector;
    }

    @Override
    public boolean refresh() {
        return false;
    }

    public P2_2 parseConfig(String appId, byte[] data) {
        return data == null ? null : new P2_2(data);
    }

    public void putConfig(String appId, P2_2 config) {
        if (config != null) {
            cache.put(appId, config);
        }
    }
}
