package app.vpn;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

public final class BiFunctionAdapter implements BiFunction {
   public final int kind;
   public final Function2 delegate;

   public BiFunctionAdapter(Function2 delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * Both kinds invoke the Function2 delegate the same way; any kind other than 0 takes the second
    * branch.
    */
   public final Object apply(Object first, Object second) {
      switch(this.kind) {
      case 0:
         // The result is cast to DelayTestResult, so a delegate returning another type fails here
         // with a ClassCastException.
         return (DelayTestResult)((Function2)this.delegate).invoke(first, second);
      default:
         return (DelayTestResult)((Function2)this.delegate).invoke(first, second);
      }
   }
}
