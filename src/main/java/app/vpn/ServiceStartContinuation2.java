package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;

public final class ServiceStartContinuation2 extends A2.c_2 {
    public int attempt;
    public Object result;
    public int resultFlags;
    public final WhiteDnsVpnService service;

    public ServiceStartContinuation2(WhiteDnsVpnService service, A2.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object l(Object value) throws IOException {
        this.result = value;
        // Setting the sign bit on the flags marks that this continuation is resuming with a result
        // before startVpn is entered again.
        this.resultFlags |= Integer.MIN_VALUE;
        return service.startVpn(0, this);
    }
}
