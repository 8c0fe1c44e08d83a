/*
 * Continuation for the static WhiteDnsVpnService.updateConnectionState, which takes nine values
 * plus this object. On resumption invokeSuspend keeps the resumed value in result, sets the sign
 * bit of flags and calls updateConnectionState again with every value null, passing only this
 * object, whose fields keep strings, reference holders, a download counter, controller, pin,
 * service and index.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;

public final class ConnectionStateContinuation2 extends ContinuationImpl {
   public String address;
   public String token;
   public Ref.ObjectRef primary;
   public Ref.ObjectRef secondary;
   public Ref.ObjectRef fallback;
   public Ref.ObjectRef store;
   public Ref.ObjectRef connection;
   public Object savedState;
   public Ref.LongRef download;
   public ProxyController session;
   public QuickSpeedPin vpnState;
   public WhiteDnsVpnService service;
   public int index;
   public Object result;
   public int flags;

   public ConnectionStateContinuation2(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return WhiteDnsVpnService.updateConnectionState(null, null, null, null, null, null, null, null, null, this);
   }
}
