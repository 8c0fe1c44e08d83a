/*
 * Process-wide store of DelayTestResult values keyed by subscription id, kept in insertion order,
 * with every access synchronized on the single INSTANCE. A change of fingerprint advances
 * generation and resets all entries, so a caller can compare generation before and after some work
 * to see whether a reset happened in between.
 */
package app.vpn;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SubscriptionRegistry {
   public static final LinkedHashMap entries;
   public static String fingerprint;
   public static long generation;
   public static final SubscriptionRegistry INSTANCE = new SubscriptionRegistry();
   /** The registry's lock (the instance), for readers of generation outside its methods. */
   public static final Object lock = INSTANCE;

   static {
      entries = new LinkedHashMap();
   }

   public final Integer checkFingerprint(final String fingerprint) {
      synchronized(this) {
         String previous = SubscriptionRegistry.fingerprint;
         // The first fingerprint seen only records itself, because previous is null, so nothing
         // resets and null is returned; passing the same value again also returns null.
         boolean changed = previous != null && !previous.equals(fingerprint);
         SubscriptionRegistry.fingerprint = fingerprint;
         if (!changed) {
            return null;
         }
         generation += 1L;
         int count;
         synchronized(this) {
            Ref.IntRef counter = new Ref.IntRef();
            // Example: with "a" stored and "b" passed, generation goes from 5 to 6, every entry is
            // replaced by DelayTestResultReset's output, and the value it leaves in the counter is
            // returned.
            entries.replaceAll(new BiFunctionAdapter(new DelayTestResultReset(counter), 0));
            count = counter.element;
         }
         return count;
      }
   }

   public final synchronized boolean hasActiveTests() {
      for (Object entry : entries.values()) {
         if (((DelayTestResult)entry).isRunning()) {
            return true;
         }
      }
      return false;
   }

   public final synchronized void register(DelayTestResult result) {
      entries.put(result.subscriptionId, result);
   }

   public final synchronized DelayTestResult findById(String subscriptionId) {
      return (DelayTestResult)entries.get(subscriptionId);
   }

   public final synchronized DelayTestResult updateTest(String testId, Function1<? super DelayTestResult, DelayTestResult> update) {
      DelayTestResult found = null;
      for (Object entry : entries.values()) {
         if (Intrinsics.areEqual(((DelayTestResult)entry).testId, testId)) {
            found = (DelayTestResult)entry;
            break;
         }
      }
      if (found == null) {
         return null;
      }
      DelayTestResult updated = (DelayTestResult)update.invoke(found);
      // The new value is stored under the found entry's key, whatever subscriptionId it carries,
      // and update runs while the lock is held.
      entries.put(found.subscriptionId, updated);
      return updated;
   }

   /** The generation counter, read under the registry lock. */
   public static long getGeneration() {
      // This is the same monitor the synchronized methods use, so the value checkFingerprint wrote
      // is seen here.
      synchronized (lock) {
         return generation;
      }
   }

   /** Applies update to the entry of test testId, as updateTest does. */
   public static DelayTestResult update(String testId, Function1 update) {
      return INSTANCE.updateTest(testId, update);
   }
}
