package app.vpn;

import java.util.Iterator;
import java.util.List;

public final class ReadLoopContinuation extends A2.c_2 {

    public Object result;
    public int label;
    public List sources;
    public I2.q_2 action;
    public I2.p_2 callback;
    public J2.r_2 resultRef;
    public Iterator iterator;
    public String current;
    public int index;
    public int attempt;
    public int count;

    public final VpnHelper store;

    public ReadLoopContinuation(VpnHelper store, A2.c_2 completion) {
        super(completion);

        this.store = store;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call; tryEachSource then takes its position
        // from iterator, index and attempt.
        this.label |= Integer.MIN_VALUE;

        return this.store.tryEachSource(null, null, null, this);
    }
}
