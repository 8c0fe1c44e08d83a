/*
 * Binder stub for the trigger-URIs callback that passes a result from another thread to a waiting
 * one. b handles transaction code 2 by reading a typed list of TriggerUri from the parcel and
 * handing it to onTriggerUris. That method stores the list in the shared AtomicReference and wakes
 * every thread waiting on that reference's monitor.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.TriggerUri;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.Vibration;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.J2_2;
import com.google.android.gms.internal.measurement.K2_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TriggerUrisCallback extends J2_2 implements Vibration {
   public final AtomicReference result;

   public TriggerUrisCallback(EventStore store, AtomicReference reference) {
      super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
      this.result = reference;
   }

   @Override
   public final boolean b(int code, Parcel data, Parcel reply) {
      // Any other code returns false, which tells the binder layer the transaction was not handled
      // here.
      if (code == 2) {
         ArrayList list = data.createTypedArrayList(TriggerUri.CREATOR);
         K2_2.d(data);
         this.onTriggerUris(list);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onTriggerUris(List list) {
      AtomicReference result = this.result;
      // notifyAll must be called while holding the reference's monitor, or it throws
      // IllegalMonitorStateException; the lock also orders the set before waiters wake.
      synchronized (result) {
         result.set(list);
         result.notifyAll();
      }
   }
}
