package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

public final class DelayedStatusUpdate extends A2.i_2 implements I2.p_2 {
    public final WhiteDnsVpnService service;
    public final long deadlineMillis;

    public DelayedStatusUpdate(WhiteDnsVpnService service, long chainUpSinceMillis, y2.c_2 continuation) {
        super(2, continuation);
        this.service = service;
        deadlineMillis = chainUpSinceMillis;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return ((DelayedStatusUpdate) j((R2.u_2) scope, (y2.c_2) continuation)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object value, y2.c_2 continuation) {
        return new DelayedStatusUpdate(service, deadlineMillis, continuation);
    }

    @Override
    public final Object l(Object reason) {
        y1.b_2.c0(reason);
        // The deadline is the chain-up time plus 5000 ms, so status updates stop five seconds
        // after the chain came up.
        long deadline = B0.a_2.s(5000L, 0L) + deadlineMillis;
        return WhiteDnsVpnService.statusUpdatesUntil(deadline);
    }
}
