package app.vpn;

import continuations.Continuation;
import coroutines.SuspendLambda;
import functions.SuspendFunction2;
import jobs.CoroutineScope;
import lang.Unit;
import outcomes.TunInterface;

/**
 * Coroutine that runs ProxyController.load; create copies settings so each run gets a fresh
 * instance.
 */
public final class FetchCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ProxyController settings;

    public FetchCoroutine(ProxyController proxyController, Continuation continuation) {
        super(2, continuation);
        this.settings = proxyController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchCoroutine(this.settings, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TunInterface.throwOnFailure(obj);
        return ProxyController.load(this.settings);
    }
}
