/*
 * Suspend block that asks the proxy core for its proxy list. create builds a fresh copy bound to
 * the given completion, invoke runs that copy with Unit, and invokeSuspend calls
 * ProxyController.callCore with 20000, "getProxies" and no argument, returning the reply's "data"
 * JSON object.
 */
package app.vpn;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FetchProxiesSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ProxyController session;

   public FetchProxiesSuspend(ProxyController session, Continuation completion) {
      super(2, completion);
      this.session = session;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new FetchProxiesSuspend(this.session, completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((FetchProxiesSuspend)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         kotlin.ResultKt.throwOnFailure(result);
         // Throws NullPointerException before the core call if no controller was supplied.
         this.session.getClass();
         org.json.JSONObject proxies = ProxyController.callCore(20000, "getProxies", (String)null).optJSONObject("data");
         // A reply without a "data" object becomes an IOException rather than a null result.
         if (proxies == null) {
            throw new IOException("Mihomo core getProxies returned no data");
         } else {
            return proxies;
         }
      } catch (Throwable thrown) {
         // Every failure, including the one throwOnFailure raises for a failed resumption, leaves
         // unchanged through rethrow.
         throw rethrow(thrown);
      }
   }

   // Lets the checked IOException escape a method that declares no exceptions.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
