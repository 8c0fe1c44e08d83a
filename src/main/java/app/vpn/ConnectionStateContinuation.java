/*
 * Coroutine state frame for the subscription manager's suspending add call. When resumed, it
 * stores the result, sets the sign bit in resultFlags and re-enters add with null for both
 * arguments and itself. add therefore reads anything it needs from this frame, such as the two
 * string fields, rather than from its parameters.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import subscriptions.SubscriptionManagerRef;

/**
 * Holds the suspended state for the manager's add call and re-enters it on resumption.
 */
public final
class ConnectionStateContinuation extends ContinuationImpl
{
    public
    Object result;

    public final
    SubscriptionManagerRef manager;

    public
    int resultFlags;

    public
    String firstArgument;

    public
    String secondArgument;

    public
    ConnectionStateContinuation(SubscriptionManagerRef manager, ContinuationImpl completion)
    {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.manager.add(null, null, this);
    }
}
