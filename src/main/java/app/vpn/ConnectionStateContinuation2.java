package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import A2.ContinuationImpl;
import J2.q_2;
import J2.r_2;
import y2.Continuation;

public final class ConnectionStateContinuation2 extends ContinuationImpl {
   public String address;
   public String token;
   public r_2 primary;
   public r_2 secondary;
   public r_2 fallback;
   public r_2 store;
   public r_2 connection;
   public Object savedState;
   public q_2 download;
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
      // The sign bit flags updateConnectionState to resume using the fields saved here.
      this.flags |= Integer.MIN_VALUE;
      // Everything except this continuation is passed as null, because the state comes from its
      // saved fields.
      return WhiteDnsVpnService.updateConnectionState(null, null, null, null, null, null, null, null, null, this);
   }
}
