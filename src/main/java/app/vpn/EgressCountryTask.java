/*
 * Runs as a coroutine body that looks up the country of the current outbound address and stores
 * its flag on the service. It fetches a country code, resolves it with the device's default
 * locale, and logs any Throwable instead of letting it escape. The result is applied only while
 * the service is in the started state and its generation still equals the one in the snapshot
 * given at construction, so a lookup that finishes after a reconnect is dropped. State is
 * republished only when the flag actually changes.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Locale;

public final class EgressCountryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final WhiteDnsVpnService service;
    public final ConnectionSnapshot snapshot;

    public EgressCountryTask(WhiteDnsVpnService service, ConnectionSnapshot snapshot, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.snapshot = snapshot;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given scope and runs its body with Unit; the body calls
        // no suspending function, so the call always returns Unit.
        EgressCountryTask task = (EgressCountryTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        // Each copy keeps the same service and snapshot, so every run checks against the
        // generation captured when the first task was made.
        EgressCountryTask task = new EgressCountryTask(this.service, this.snapshot, continuation);
        task.scope = scope;
        return task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // Rethrows at once if the task was resumed with a failure, before any lookup is done.
        kotlin.ResultKt.throwOnFailure(obj);
        Object result;
        try {
            String code = VpnHelper.fetchCountryCode();
            // A null code ends the task quietly: nothing is logged and the service is not touched.
            if (code != null) {
                kotlin.text.Regex pattern = CountryResolver.COUNTRY_PATTERN;
                Locale locale = Locale.getDefault();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                result = CountryResolver.resolve(code, locale);
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (failure != null) {
            AppLogger.logError(whiteDnsVpnService, "mihomo.egress.country.failed", "", failure);
        }
        // country is null either after a failure, which has already been logged, or when resolve
        // returned null; in both cases the method returns without changing the service.
        ConnectionCountry country = (ConnectionCountry) (result instanceof kotlin.Result.Failure ? null : result);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (country == null) {
            return unit;
        }
        ConnectionState2 state = this.service.state;
        StartedState started = StartedState.INSTANCE;
        // only apply the result if the service is still running the same connection
        if (kotlin.jvm.internal.Intrinsics.areEqual(state, started) && kotlin.jvm.internal.Intrinsics.areEqual(this.service.generation, this.snapshot.generation)) {
            // The old flag is read before it is overwritten, so the change check and the log line
            // compare old and new. Example: old null and new flag set publishes state, while the
            // same flag twice only logs.
            String previousFlag = this.service.egressFlag;
            this.service.egressFlag = country.flag;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(previousFlag, country.flag)) {
                this.service.publishState(started, null);
            }
            AppLogger.INSTANCE.info(this.service, "mihomo.egress.country.ok", "code=" + country.code + " flag=" + country.flag + " previousFlag=" + previousFlag);
        }
        return unit;
    }
}
