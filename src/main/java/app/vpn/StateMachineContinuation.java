package app.vpn;

public final class StateMachineContinuation extends A2.c_2 {
    public int label;
    public final SuspendingOperation owner;
    public Object result;

    public StateMachineContinuation(SuspendingOperation suspendingOperation, A2.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOperation;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as resumed, so execute knows this continuation came
        // back from a suspension rather than being a fresh call.
        this.label |= Integer.MIN_VALUE;
        // A null first argument is passed on resume; execute reads its state from this
        // continuation instead.
        return this.owner.execute(null, this);
    }
}
