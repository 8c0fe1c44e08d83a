package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Map;
import java.util.Set;

// Suspended state of WhiteDnsVpnService.prepareStartup
public final class ServiceCallContinuation extends A2.c_2 {
    public int flags;
    public String input;
    public ConnectionStartupExclusion config;
    public String value;
    public Map entries;
    public J2.r_2 callback;
    public Set keys;
    public String key;
    public boolean finished;
    public Object result;
    public final WhiteDnsVpnService service;

    public ServiceCallContinuation(WhiteDnsVpnService whiteDnsVpnService, A2.c_2 continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so prepareStartup reuses this state
        // object rather than wrapping it again. The placeholder arguments are ignored then.
        this.flags |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.prepareStartup(this.service, null, null, false, this);
    }
}
