package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Iterator;
import java.util.List;

public final class ProcessEntriesContinuation extends A2.c_2 {
    public final WhiteDnsVpnService service;
    public Object value;
    public int label;
    public R2.X_2 result;
    public List entries;
    public Iterator iterator;
    public int index;

    public ProcessEntriesContinuation(WhiteDnsVpnService service, A2.c_2 continuation) {
        this.service = service;
        super(continuation);
    }

    @Override
    public final Object l(Object obj) {
        value = obj;
        // The sign bit marks this frame as resumed; entries, iterator and index hold the loop
        // position across suspensions.
        label |= Integer.MIN_VALUE;
        // processEntries is static and takes the service explicitly.
        return WhiteDnsVpnService.processEntries(service, this);
    }
}
