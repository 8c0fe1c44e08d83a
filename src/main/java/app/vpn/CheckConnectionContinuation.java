package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame that resumes the manager's d call.
 */
public final
class CheckConnectionContinuation extends ContinuationImpl
{
    public
    Object result;

    public final
    t.h_2 manager;

    public
    int resultFlags;

    public
    CheckConnectionContinuation(t.h_2 manager, ContinuationImpl completion)
    {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // The sign bit marks resumption for the callee's state machine.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.manager.d(null, this);
    }
}
