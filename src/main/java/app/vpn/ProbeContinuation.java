/*
 * Checks once whether the ProxyController core answers, and reports it as a Boolean. It can run as
 * a two-argument coroutine lambda through invoke and create, which store the scope and make a new
 * instance for each call. It can also run directly and blocking through run. Either way,
 * invokeSuspend calls ProxyController.probe, and any exception it throws becomes false.
 */
package app.vpn;

public final class ProbeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object scope;
    public final ProxyController repository;

    public ProbeContinuation(ProxyController repository, kotlin.coroutines.Continuation completion) {
        super(2, completion);

        this.repository = repository;
    }

    /** A probe run once on the caller's thread (see {@link #run()}). */
    public ProbeContinuation(ProxyController repository) {
        this(repository, null);
    }

    /** Asks the core once; true when it answered. Blocks, so callers run it on an IO thread. */
    public final boolean run() {
        // Calls invokeSuspend directly with no scope stored; scope is only read into a local and
        // not used, so this path works without a coroutine.
        return (Boolean) invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProbeContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        ProbeContinuation continuation = new ProbeContinuation(this.repository, completion);
        continuation.scope = scope;

        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        // If the resume value is a failed Result, its exception is thrown here, before any probe
        // runs.
        kotlin.ResultKt.throwOnFailure(result);
        ProxyController repository = this.repository;
        Object probeResult;
        try {
            probeResult = ProxyController.probe(repository);
        } catch (Throwable e) {
            probeResult = kotlin.ResultKt.createFailure(e);
        }
        // The answer is true only when probe returns without throwing and its return value is not
        // itself a Result.Failure.
        return Boolean.valueOf(!(probeResult instanceof kotlin.Result.Failure));
    }
}
