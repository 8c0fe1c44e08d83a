/*
 * Runnable that asks the connected measurement service for user properties and delivers them in
 * one of two ways, chosen by the constructor. With kind 0 it converts the returned UserProperty
 * list into a Bundle and always sends that bundle to an X2 receiver. If no service is connected or
 * the call fails, the bundle sent is empty. With any other kind it stores the raw list in an
 * AtomicReference under that reference's lock and then calls notify to wake one waiting thread. In
 * that path, failures store an empty list. Successful calls mark service activity on the
 * EventStore.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ComponentLogger;
import com.google.android.gms.measurement.internal.EventStore;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.MeasurementService2;
import com.google.android.gms.measurement.internal.MeasurementUtils;
import com.google.android.gms.measurement.internal.PendingEvents;
import com.google.android.gms.measurement.internal.UserProperty;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.X2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask implements Runnable {

   // 0: send the properties to a receiver, 1: store them in an AtomicReference
   public final int kind;
   public final String origin;
   public final String prefix;
   public final PendingEvents pendingEvents;
   public final boolean includeInternal;
   /**
    * Holds an X2 receiver when kind is 0 and an AtomicReference otherwise; run casts it by kind.
    */
   public final Object result;
   public final EventStore store;

   public UserPropertiesTask(EventStore store, String origin, String prefix, PendingEvents pendingEvents, boolean includeInternal, X2 receiver) {
      this.kind = 0;
      this.origin = origin;
      this.prefix = prefix;
      this.pendingEvents = pendingEvents;
      this.includeInternal = includeInternal;
      this.result = receiver;
      this.store = store;
   }

   public UserPropertiesTask(EventStore store, AtomicReference reference, String origin, String prefix, PendingEvents pendingEvents, boolean includeInternal) {
      this.kind = 1;
      this.result = reference;
      this.origin = origin;
      this.prefix = prefix;
      this.pendingEvents = pendingEvents;
      this.includeInternal = includeInternal;
      this.store = store;
   }

   @Override
   public final void run() {
      // Only 0 takes the receiver path; any other value falls to the AtomicReference path.
      switch (this.kind) {
         case 0: {
            String origin = this.origin;
            X2 receiver = (X2) this.result;
            EventStore store = this.store;
            // Always sent to the receiver; stays empty unless the properties were read completely
            Bundle properties = new Bundle();
            try {
               MeasurementService2 service = store.service;
               String prefix = this.prefix;
               MeasurementComponent component = (MeasurementComponent) store.component;
               // Returning from inside the try still runs the finally block, so the receiver gets
               // the empty bundle.
               if (service == null) {
                  ComponentLogger logger = component.logger;
                  MeasurementComponent.checkInitialized(logger);
                  logger.error.logArgs(origin, prefix, "Failed to get user properties; not connected to service");
                  return;
               }
               List list = service.getUserProperties(origin, prefix, this.includeInternal, this.pendingEvents);
               // Filling a separate bundle and assigning it only after the loop finishes keeps
               // properties empty if anything fails partway through.
               Bundle filled = new Bundle();
               if (list != null) {
                  Iterator iterator = list.iterator();
                  while (iterator.hasNext()) {
                     UserProperty property = (UserProperty) iterator.next();
                     String stringValue = property.stringValue;
                     String name = property.name;
                     // A string value wins over a long, and a long over a double. For example, a
                     // property with stringValue "a" and longValue 5 is stored only as the string
                     // "a". A property with all three values null is left out.
                     if (stringValue != null) {
                        filled.putString(name, stringValue);
                        continue;
                     }
                     Long longValue = property.longValue;
                     if (longValue != null) {
                        filled.putLong(name, longValue);
                        continue;
                     }
                     Double doubleValue = property.doubleValue;
                     if (doubleValue != null) {
                        filled.putDouble(name, doubleValue);
                     }
                  }
               }
               properties = filled;
               store.recordServiceActivity();
            } catch (RemoteException e) {
               ComponentLogger logger = ((MeasurementComponent) store.component).logger;
               MeasurementComponent.checkInitialized(logger);
               // properties is still the empty bundle, so the receiver is told there are no
               // properties.
               logger.error.logArgs(origin, e, "Failed to get user properties; remote exception");
            } finally {
               // Each path through the try, whether it succeeds, finds no service or throws
               // RemoteException, ends by sending exactly one bundle.
               MeasurementUtils utils = ((MeasurementComponent) store.component).utils;
               MeasurementComponent.checkValid(utils);
               utils.sendBundle(receiver, properties);
            }
            return;
         }
         default: {
            AtomicReference reference = (AtomicReference) this.result;
            // The whole lookup runs under the reference's monitor, which notify requires; a waiter
            // holding the lock stays blocked until a result is set.
            synchronized (reference) {
               try {
                  EventStore store = this.store;
                  MeasurementService2 service = store.service;
                  if (service == null) {
                     ComponentLogger logger = ((MeasurementComponent) store.component).logger;
                     MeasurementComponent.checkInitialized(logger);
                     logger.error.logFormat("(legacy) Failed to get user properties; not connected to service",
                             null, this.origin, this.prefix);
                     // An empty list rather than null tells the waiter that the lookup finished
                     // without data.
                     reference.set(Collections.emptyList());
                     return;
                  }
                  if (TextUtils.isEmpty(null)) {
                     reference.set(service.getUserProperties(this.origin, this.prefix, this.includeInternal, this.pendingEvents));
                  } else {
                     reference.set(service.getUserPropertiesForApp(null, this.origin, this.prefix, this.includeInternal));
                  }
                  // Service activity is recorded only after a successful remote call.
                  store.recordServiceActivity();
               } catch (RemoteException e) {
                  ComponentLogger logger = ((MeasurementComponent) this.store.component).logger;
                  MeasurementComponent.checkInitialized(logger);
                  logger.error.logFormat("(legacy) Failed to get user properties; remote exception", null,
                          this.origin, e);
                  reference.set(Collections.emptyList());
               } finally {
                  // Because notify sits in finally, the early return and the exception path also
                  // wake the waiter. Only one waiting thread is woken.
                  reference.notify();
               }
            }
            return;
         }
      }
   }
}
