package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

public final class TimedActionContinuation extends A2.c_2 {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;
    /**
     * config, path, timeoutMs and callback keep the call's arguments alive across suspension.
     */
    public ConnectionConfig config;
    public String path;
    public long timeoutMs;
    public I2.a_2 callback;

    public TimedActionContinuation(WhiteDnsVpnService service, A2.c_2 continuation) {
        this.service = service;
        super(continuation);
    }

    @Override
    public final Object l(Object obj) {
        result = obj;
        // The sign bit marks this frame as resumed for runTimedAction.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        // The null and zero arguments are placeholders; the real values come back from this
        // frame's fields.
        return service.runTimedAction(null, 0L, null, this);
    }
}
