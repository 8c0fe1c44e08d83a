// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

/** IUploadBatchesCallback: receives the upload batches. */
public interface UploadBatchesListener {
    void onUploadBatches(UploadBatches batches);
}
