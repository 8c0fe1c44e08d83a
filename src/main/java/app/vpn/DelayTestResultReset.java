package app.vpn;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * The registry's entry rewrite: resets each stored delay-test result (its config changed) and
 * counts the entries it rewrote.
 */
public final class DelayTestResultReset implements Function2 {
   public final Ref.IntRef counter;

   public DelayTestResultReset(Ref.IntRef counter) {
      this.counter = counter;
   }

   @Override
   public final Object invoke(Object subscriptionId, Object entry) {
      // Every entry handed in is counted, whether or not reset changes it.
      counter.element++;
      // Entries must be DelayTestResult, or the cast throws.
      return ((DelayTestResult) entry).reset();
   }
}
