package app.vpn;

import java.util.function.BiFunction;

import I2.Function2;

public final class BiFunctionAdapter implements BiFunction {
   public final int kind;
   public final Function2 delegate;

   public BiFunctionAdapter(Function2 delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * The kind chosen at construction decides which delegate type is cast; any kind other than 0
    * takes the second branch.
    */
   public final Object apply(Object first, Object second) {
      switch(this.kind) {
      case 0:
         // Each branch casts the delegate to its expected type, so passing a Function2 of another
         // type fails here with a ClassCastException.
         return (DelayTestResult)((V2.n_2)this.delegate).invoke(first, second);
      default:
         return (DelayTestResult)((R2.q_2)this.delegate).invoke(first, second);
      }
   }
}
