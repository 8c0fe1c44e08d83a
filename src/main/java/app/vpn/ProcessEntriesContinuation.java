/*
 * Continuation frame for WhiteDnsVpnService.processEntries. Besides the resumed value and the
 * label, it holds a Job, an entry list, an iterator and an index, which processEntries can fill so
 * its loop state survives a suspension.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Iterator;
import java.util.List;

public final class ProcessEntriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object value;
    public int label;
    public kotlinx.coroutines.Job result;
    public List entries;
    public Iterator iterator;
    public int index;

    public ProcessEntriesContinuation(WhiteDnsVpnService service, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        // The sign bit on label marks this call as a resume, so processEntries restores its state
        // from this frame instead of starting over.
        label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.processEntries(service, this);
    }
}
