/*
 * Continuation that resumes WhiteDnsVpnService.resumeVpn: invokeSuspend stores the resumed value
 * in input, sets the sign bit of flags and calls resumeVpn again with two nulls and this object,
 * which also holds a CompletableDeferred in state.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;

public final class ResumeVpnContinuation extends ContinuationImpl {
   public Object input;
   public int flags;
   public final WhiteDnsVpnService service;
   public CompletableDeferred state;

   public ResumeVpnContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object input) {
      this.input = input;
      this.flags |= Integer.MIN_VALUE;
      return this.service.resumeVpn(null, null, this);
   }
}
