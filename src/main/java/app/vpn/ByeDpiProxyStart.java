/*
 * Coroutine body that runs the ByeDpi proxy on a given port with a chain policy and reports how it
 * ended. create copies the port, policy and service into a fresh instance. invokeSuspend then
 * calls ByeDpiProxy.start, which returns an exit code, and wraps any thrown error as a Result
 * failure. A non-zero exit code is logged as a warning and an error as a failure, but only while
 * the service's byeDpiPort still equals the port this run was started with.
 */
package app.vpn;

import com.whitedns.vpn.ByeDpiProxy;
import com.whitedns.vpn.WhiteDnsVpnService;

import dpi.ChainPolicy;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ByeDpiProxyStart extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the coroutine scope passed to create; invokeSuspend reads it back but does not use it
     * further.
     */
    public Object result;
    public final int value;
    public final ChainPolicy config;
    public final WhiteDnsVpnService service;

    public ByeDpiProxyStart(int port, ChainPolicy config, WhiteDnsVpnService service, Continuation continuation) {
        super(2, continuation);
        value = port;
        this.config = config;
        this.service = service;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a new instance for this launch and runs it at once; the value from invokeSuspend
        // is discarded and Unit is returned.
        ByeDpiProxyStart copy = (ByeDpiProxyStart) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        copy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ChainPolicy config = this.config;
        WhiteDnsVpnService service = this.service;
        // The new coroutine keeps the scope in result so that invokeSuspend can read it back.
        ByeDpiProxyStart start = new ByeDpiProxyStart(value, config, service, continuation);
        start.result = scope;
        return start;
    }

    @Override
    public final Object invokeSuspend(Object reason) {
        CoroutineScope scope = (CoroutineScope) this.result;
        ResultKt.throwOnFailure(reason);
        int port = this.value;
        ChainPolicy config = this.config;
        Object outcome;
        try {
            // start is an ordinary blocking call here, so invokeSuspend returns only after the
            // proxy call returns or throws.
            int start = ByeDpiProxy.INSTANCE.start(port, config);
            outcome = new Integer(start);
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        WhiteDnsVpnService service = this.service;
        int currentPort = this.value;
        if (!(outcome instanceof Result.Failure)) {
            int intValue = ((Number) outcome).intValue();
            if (intValue != 0) {
                Integer num = service.byeDpiPort;
                // Matching against byeDpiPort skips reports from a proxy whose port has since been
                // replaced or cleared; e.g. a run on 1080 that exits with code 1 after byeDpiPort
                // became 1081 logs nothing.
                if (num != null && num.intValue() == currentPort) {
                    AppLogger.warn(service, "dpiBypass.proxy.exited", "port=" + currentPort + " code=" + intValue, null);
                }
            }
        }
        WhiteDnsVpnService service2 = this.service;
        int failedPort = this.value;
        Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
        if (error != null) {
            Integer num2 = service2.byeDpiPort;
            // The same port check applies to thrown errors, so a failure of a replaced proxy is
            // not logged.
            if (num2 != null && num2.intValue() == failedPort) {
                AppLogger.INSTANCE.error(service2, "dpiBypass.proxy.failed", util.IntHashUtils.concatWithInt("port=", failedPort), error);
            }
        }
        return Unit.INSTANCE;
    }
}
