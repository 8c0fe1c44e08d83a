/*
 * Coroutine state frame for the subscription manager's suspending refresh call. When resumed, it
 * stores the result, sets the sign bit in resultFlags and calls refresh again with null and
 * itself, so the call continues from this frame.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import subscriptions.SubscriptionManagerRef;

/**
 * Continuation frame that resumes the manager's refresh call.
 */
public final
class CheckConnectionContinuation extends ContinuationImpl
{
    public
    Object result;

    public final
    SubscriptionManagerRef manager;

    public
    int resultFlags;

    public
    CheckConnectionContinuation(SubscriptionManagerRef manager, ContinuationImpl completion)
    {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.manager.refresh(null, this);
    }
}
