/*
 * Holds the saved state of a suspended VpnHelper.tryEachSource call between resumptions. Its
 * fields keep the loop's sources, callbacks, iterator, current item and counters.
 */
package app.vpn;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

public final class ReadLoopContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public List sources;
    public Function3 action;
    public Function2 callback;
    public Ref.ObjectRef resultRef;
    public Iterator iterator;
    public String current;
    public int index;
    public int attempt;
    public int count;

    public final VpnHelper store;

    public ReadLoopContinuation(VpnHelper store, ContinuationImpl completion) {
        super(completion);

        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set and null arguments are passed, so tryEachSource reads its
        // state from this object, not from fresh parameters.
        this.label |= Integer.MIN_VALUE;

        return this.store.tryEachSource(null, null, null, this);
    }
}
