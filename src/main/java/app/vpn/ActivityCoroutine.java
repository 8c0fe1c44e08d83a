/*
 * Coroutine body that, once launched for a MainActivity, builds a SubscriptionStore for that
 * activity and calls refresh on it, then completes with Unit. invoke goes through create, so each
 * run gets a fresh instance tied to the caller's continuation.
 */
package app.vpn;

import com.whitedns.vpn.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ActivityCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object realObject, Object realObject2) {
        // The first argument is cast to CoroutineScope but otherwise unused, since only the
        // activity matters to the body.
        return ((ActivityCoroutine) create((CoroutineScope) realObject, (Continuation) realObject2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object realObject, Continuation continuation) {
        return new ActivityCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the incoming value is a failed Result, so refresh never runs after a
        // failure.
        ResultKt.throwOnFailure(obj);
        new SubscriptionStore(this.activity).refresh();
        return Unit.INSTANCE;
    }
}
