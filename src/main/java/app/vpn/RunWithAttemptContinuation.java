package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

public final class RunWithAttemptContinuation extends A2.c_2 {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;

    public RunWithAttemptContinuation(WhiteDnsVpnService service, A2.c_2 continuation) {
        this.service = service;
        super(continuation);
    }

    @Override
    public final Object l(Object obj) {
        result = obj;
        // The sign bit marks this frame as resumed so runWithAttempt continues from its saved
        // label.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        // The zero and null are placeholders; real arguments are restored from this frame.
        return service.runWithAttempt(0, null, this);
    }
}
