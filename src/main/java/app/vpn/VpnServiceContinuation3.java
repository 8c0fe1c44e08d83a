/*
 * Holds the suspended state of WhiteDnsVpnService.applyGroupSelections: the service, a controller,
 * a selection list with its iterator, the current MihomoGroupSelection, a count, the last resumed
 * result and a label. invokeSuspend records the result and calls back into applyGroupSelections
 * with itself.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VpnServiceContinuation3 extends ContinuationImpl {
    public WhiteDnsVpnService service;
    public MihomoController controller;
    public List selections;
    public Iterator iterator;
    public MihomoGroupSelection current;
    public int count;
    public Object lastResult;
    public int label;

    public VpnServiceContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // The sign bit of label is set before re-entering, and null is passed for the other three
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.applyGroupSelections(null, null, null, this);
    }
}
