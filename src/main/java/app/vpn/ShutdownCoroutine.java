package app.vpn;

import android.os.SystemClock;

import com.follow.clash.core.Core;
import com.whitedns.vpn.WhiteDnsVpnService;

import app.vpn.core.SessionRegistryUpdate;
import continuations.Continuation;
import coroutines.SuspendLambda;
import diagnostics.Diagnostics;
import functions.SuspendFunction2;
import intrinsics.Checks;
import jobs.CompletableDeferred;
import jobs.CoroutineScope;
import jobs.Deferreds;
import json.JsonConfig;
import lang.Failure;
import lang.Result;
import lang.Unit;
import outcomes.TunInterface;
import strings.StringBuilders;

/**
 * Asks the core to shut down, tagging the request with reason; returns the deferred the callback
 * completes, or null if sending failed.
 */
public final class ShutdownCoroutine extends SuspendLambda implements SuspendFunction2 {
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
        TunInterface.throwOnFailure(obj);
        String str = this.reason;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        whiteDnsVpnService.getClass();
        CompletableDeferred deferred = Deferreds.create();
        // holds the deferred on success, a failure otherwise
        Object outcome = deferred;
        JsonConfig jsonConfig = new JsonConfig();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // elapsedRealtimeNanos makes the request id unique per call, e.g. "shutdown-123456789".
        jsonConfig.put("shutdown-" + elapsedRealtimeNanos, "id");
        jsonConfig.put("shutdown", "method");
        Object obj2 = null;
        try {
            Core coreVar = Core.INSTANCE;
            String jsonConfig2 = jsonConfig.toString();
            Checks.checkNotNullExpressionValue(jsonConfig2, "toString(...)");
            coreVar.invokeAction(jsonConfig2, new SessionRegistryUpdate(deferred, whiteDnsVpnService, str));
        } catch (Throwable th) {
            // A thrown call is logged below and turned into a null result instead of propagating.
            outcome = TunInterface.createFailure(th);
        }
        Throwable exceptionOrNull = Result.exceptionOrNull(outcome);
        if (exceptionOrNull != null) {
            Analytics analytics = Analytics.INSTANCE;
            analytics.logError(whiteDnsVpnService, "mihomo.shutdown.failed", StringBuilders.concat("reason=", str), exceptionOrNull);
        }
        if (!(outcome instanceof Failure)) {
            obj2 = outcome;
        }
        return obj2;
    }
}
