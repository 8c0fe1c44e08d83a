package app.vpn;

import java.util.List;

import com.whitedns.vpn.WhiteDnsVpnService;

import A2.SuspendLambda;
import I2.Function2;
import J2.Intrinsics;
import R2.CoroutineScope;
import u2.Unit;
import y2.Continuation;

public final class LoadSubscriptionSuspend extends SuspendLambda implements Function2 {
   public final List proxyNames;
   public final WhiteDnsVpnService service;
   public final String subscriptionId;

   public LoadSubscriptionSuspend(WhiteDnsVpnService service, String subscriptionId, List proxyNames, Continuation completion) {
      super(2, completion);
      this.service = service;
      this.subscriptionId = subscriptionId;
      this.proxyNames = proxyNames;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new LoadSubscriptionSuspend(this.service, this.subscriptionId, this.proxyNames, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadSubscriptionSuspend)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Passes on a failure carried in the resumed result before doing any work.
      y1.b_2.c0(result);
      SubscriptionStore store = this.service.subscriptionStore;
      // The store is assigned late, so a call made before it is set throws rather than returning
      // empty.
      if (store != null) {
         // Loads only the given proxy names for the subscription.
         return SubscriptionStore.load(store, this.subscriptionId, this.proxyNames);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("subscriptionStore");
         throw null;
      }
   }
}
