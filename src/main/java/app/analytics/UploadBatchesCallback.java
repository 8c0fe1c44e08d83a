/*
 * Binder stub for the upload-batches callback that hands a service reply to a waiting thread.
 * Transaction code 2 reads one UploadBatches object from the parcel and passes it to
 * onUploadBatches. That method logs how many batch items arrived, stores the object in the shared
 * AtomicReference and wakes all threads waiting on that reference. The owning EventStore supplies
 * the component logger.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.UploadBatches;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.UploadBatchesListener;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.J2_2;
import com.google.android.gms.internal.measurement.K2_2;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesCallback extends J2_2 implements UploadBatchesListener {
   public final AtomicReference result;
   public final EventStore owner;

   public UploadBatchesCallback(EventStore owner, AtomicReference reference) {
      super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
      this.result = reference;
      this.owner = owner;
   }

   @Override
   public final boolean b(int code, Parcel data, Parcel reply) {
      // Only code 2 carries the batches; any other code is reported as unhandled by returning
      // false.
      if (code == 2) {
         UploadBatches batches = (UploadBatches) K2_2.a(data, UploadBatches.CREATOR);
         K2_2.d(data);
         this.onUploadBatches(batches);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onUploadBatches(UploadBatches batches) {
      AtomicReference result = this.result;
      // Logging, storing and notifying all happen under the reference's monitor, which notifyAll
      // requires, so a waiter wakes only after the value is set.
      synchronized (result) {
         ComponentLogger logger = ((MeasurementComponent) this.owner.component).logger;
         MeasurementComponent.checkInitialized(logger);
         // batches.items must be non-null here, because size() is called on it before the value is
         // stored.
         logger.debug.log(batches.items.size(), "[sgtm] Got upload batches from service. count");
         result.set(batches);
         result.notifyAll();
      }
   }
}
