/*
 * Holds the saved state of a suspended WhiteDnsVpnService.startVpnInternal call, including the
 * session, the saved text, a Mutex guard and loop counters. invokeSuspend resumes that call with
 * this object.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.sync.Mutex;

public final class VpnStartContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public VpnSession session;
    public String savedText;
    public String savedDetail;
    /**
     * Keeps a reference to the Mutex so the resumed call can use the same lock after the
     * suspension.
     */
    public Mutex guard;
    public Ref.ObjectRef firstRef;
    public Ref.ObjectRef secondRef;
    public boolean savedFlag;
    public int savedIndex;
    public int savedCount;

    public final WhiteDnsVpnService service;

    public VpnStartContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);

        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entering, and the arguments are passed as null or
        // false, so the resumed call uses the fields stored here.
        this.label |= Integer.MIN_VALUE;
        return this.service.startVpnInternal(null, null, null, false, this);
    }
}
