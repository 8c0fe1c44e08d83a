package V2;

import app.vpn.DelayTestResult;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * The registry's entry rewrite: kind 1 resets each stored delay-test result (its config changed)
 * and counts the entries it rewrote.
 */
public final class n_2 implements Function2 {
   public final int kind;
   public final Ref.IntRef counter;

   public n_2(int kind, Ref.IntRef counter) {
      this.kind = kind;
      this.counter = counter;
   }

   @Override
   public final Object invoke(Object subscriptionId, Object entry) {
      counter.element++;
      return ((DelayTestResult) entry).reset();
   }
}
