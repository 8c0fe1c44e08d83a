/*
 * Suspend block that loads one subscription through the service's SubscriptionStore. create copies
 * the service, subscription id and proxy names into a fresh instance for the given completion,
 * invoke runs that instance with Unit, and invokeSuspend returns SubscriptionStore.load for that
 * id and name list.
 */
package app.vpn;

import java.util.List;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LoadSubscriptionSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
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
      kotlin.ResultKt.throwOnFailure(result);
      // The store is read when the block runs, not when it is built, so a service whose
      // subscriptionStore is still unset fails here with UninitializedPropertyAccessException
      // naming that property.
      SubscriptionStore store = this.service.subscriptionStore;
      if (store != null) {
         return SubscriptionStore.load(store, this.subscriptionId, this.proxyNames);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("subscriptionStore");
         throw null;
      }
   }
}
