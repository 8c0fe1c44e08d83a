package app.vpn;

import A2.SuspendLambda;
import y2.Continuation;
import u2.Unit;

/**
 * Suspend lambda that does nothing and returns Unit.
 */
public final class UnitSuspendLambda extends SuspendLambda implements I2.l_2 {
    public UnitSuspendLambda(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Object h(Object obj) {
        Continuation continuation = (Continuation) obj;
        UnitSuspendLambda lambda = new UnitSuspendLambda(1, continuation);
        Unit unit = Unit.a;
        // Runs synchronously and discards the result, returning Unit.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried in the resume value.
        y1.b_2.c0(obj);
        return Unit.a;
    }
}
