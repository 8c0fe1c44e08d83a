/*
 * A one-argument suspend lambda whose body only rethrows a failure result and returns Unit. invoke
 * builds a new instance on the given continuation, runs that body at once and returns Unit.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

public final class UnitSuspendLambda extends SuspendLambda implements Function1<Object, Object> {
    public UnitSuspendLambda(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        // Arity 1 matches the single continuation argument that Function1 receives.
        UnitSuspendLambda lambda = new UnitSuspendLambda(1, continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown; otherwise nothing happens but returning Unit.
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}
