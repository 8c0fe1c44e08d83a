package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

public final class VpnStartContinuation extends A2.c_2 {
    public Object result;
    public int label;
    public VpnSession session;
    public String savedText;
    public String savedDetail;
    public Z2.a_2 guard;
    public J2.r_2 firstRef;
    public J2.r_2 secondRef;
    public boolean savedFlag;
    public int savedIndex;
    public int savedCount;

    public final WhiteDnsVpnService service;

    public VpnStartContinuation(WhiteDnsVpnService service, A2.c_2 completion) {
        super(completion);

        this.service = service;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call, so the state machine reads its saved
        // fields rather than the arguments.
        this.label |= Integer.MIN_VALUE;
        diagnostics.Diagnostics serviceDiagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        // The arguments are null because the method resumes from the state held in this object.
        return this.service.startVpnInternal(null, null, null, false, this);
    }
}
