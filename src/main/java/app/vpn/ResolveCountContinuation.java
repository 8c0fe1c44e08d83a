package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

public final class ResolveCountContinuation extends A2.c_2 {
    public final WhiteDnsVpnService service;
    public Object value;
    public Integer result;
    public int label;

    public ResolveCountContinuation(WhiteDnsVpnService service, A2.c_2 continuation) {
        this.service = service;
        super(continuation);
    }

    @Override
    public final Object l(Object obj) {
        value = obj;
        // The sign bit marks this frame as resumed for resolveCount.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        // The null arguments are placeholders; resolveCount restores its inputs from this frame.
        return service.resolveCount(null, null, this);
    }
}
