/*
 * Runs ProxyController.load for a captured controller as a coroutine body. invoke builds a fresh
 * copy bound to the given continuation and starts it with Unit. invokeSuspend rethrows a failed
 * start result and otherwise returns whatever load returns, with no suspension step of its own.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;

public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        return ProxyController.load(this.settings);
    }
}
