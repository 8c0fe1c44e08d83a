/*
 * Continuation that lets WhiteDnsVpnService.connectVpn resume after suspending: invokeSuspend
 * stores the resumed value in result, sets the sign bit of flags and calls connectVpn again with a
 * null first argument and this object, whose fields keep a mutex, pin, controller and label.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectVpnContinuation extends ContinuationImpl {
   public kotlinx.coroutines.sync.Mutex step;
   public QuickSpeedPin state;
   public ProxyController session;
   public int label;
   public Object result;
   public int flags;
   public final WhiteDnsVpnService service;

   public ConnectVpnContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.service.connectVpn(null, this);
   }
}
