package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Saved state for resuming applyGroupSelections. The fields hold its locals across suspension
 * points.
 */
public final class VpnServiceContinuation3 extends A2.c_2 {
    public WhiteDnsVpnService service;
    public MihomoController controller;
    public List selections;
    public Iterator iterator;
    public MihomoGroupSelection current;
    public int count;
    public Object lastResult;
    public int label;

    public VpnServiceContinuation3(y2.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object l(Object obj) throws IOException {
        this.lastResult = obj;
        // Setting the sign bit marks this call as a resumption, so the callee restores state from
        // these fields. The null arguments are ignored on that path.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.applyGroupSelections(null, null, null, this);
    }
}
