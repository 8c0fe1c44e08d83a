/*
 * Sends a shutdown request to Core and returns a deferred for its outcome, logging to Analytics if
 * sending fails. It builds a JSON request with method "shutdown" and a time-based id. It passes
 * the request to Core.invokeAction together with a SessionRegistryUpdate that holds the deferred,
 * the service and the reason. The body never suspends. It returns the deferred at once when the
 * call succeeds and null when the call throws, so waiting for the actual shutdown depends on the
 * deferred being completed.
 */
package app.vpn;

import android.os.SystemClock;

import com.follow.clash.core.Core;
import com.whitedns.vpn.WhiteDnsVpnService;

import app.vpn.core.SessionRegistryUpdate;
import diagnostics.Diagnostics;
import util.IntHashUtils;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShutdownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WhiteDnsVpnService service;
    public final String reason;

    public ShutdownCoroutine(WhiteDnsVpnService whiteDnsVpnService, String str, Continuation continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
        this.reason = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShutdownCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShutdownCoroutine(this.service, this.reason, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.reason;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        whiteDnsVpnService.getClass();
        // Created with no parent job, so cancelling this coroutine does not cancel the deferred.
        CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
        // holds the deferred on success, a failure otherwise
        Object outcome = deferred;
        JSONObject jsonConfig = new JSONObject();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        try {
            // The id uses the monotonic clock in nanoseconds, as in "shutdown-8412345678901", so
            // successive requests get distinct ids.
            jsonConfig.put("id", "shutdown-" + elapsedRealtimeNanos);
            jsonConfig.put("method", "shutdown");
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number; the keys here are constants.
            throw new IllegalStateException(e);
        }
        Object obj2 = null;
        try {
            Core coreVar = Core.INSTANCE;
            String jsonConfig2 = jsonConfig.toString();
            Intrinsics.checkNotNullExpressionValue(jsonConfig2, "toString(...)");
            coreVar.invokeAction(jsonConfig2, new SessionRegistryUpdate(deferred, whiteDnsVpnService, str));
        } catch (Throwable th) {
            // Only a throw from building the string or from invokeAction lands here, and outcome
            // then holds the failure instead of the deferred.
            outcome = ResultKt.createFailure(th);
        }
        Throwable exceptionOrNull = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
        if (exceptionOrNull != null) {
            Analytics analytics = Analytics.INSTANCE;
            analytics.logError(whiteDnsVpnService, "mihomo.shutdown.failed", IntHashUtils.concat("reason=", str), exceptionOrNull);
        }
        // On failure the result is null, so a null return means the request never reached Core.
        if (!(outcome instanceof Result.Failure)) {
            obj2 = outcome;
        }
        return obj2;
    }
}
