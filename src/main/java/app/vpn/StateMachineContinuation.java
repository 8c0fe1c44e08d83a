/*
 * Resumes SuspendingOperation.execute by saving the result passed in, setting the sign bit of
 * label, and calling execute again with itself.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public int label;
    public final SuspendingOperation owner;
    public Object result;

    public StateMachineContinuation(SuspendingOperation suspendingOperation, ContinuationImpl continuation) {
        super(continuation);
        this.owner = suspendingOperation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call to execute as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
