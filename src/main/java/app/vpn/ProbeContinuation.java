package app.vpn;

public final class ProbeContinuation extends A2.i_2 implements I2.p_2 {

    public Object scope;
    public final ProxyController repository;

    public ProbeContinuation(ProxyController repository, y2.c_2 completion) {
        super(2, completion);

        this.repository = repository;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        return ((ProbeContinuation) j((R2.u_2) scope, (y2.c_2) completion)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object scope, y2.c_2 completion) {
        ProbeContinuation continuation = new ProbeContinuation(this.repository, completion);
        continuation.scope = scope;

        return continuation;
    }

    @Override
    public final Object l(Object result) {
        R2.u_2 coroutineScope = (R2.u_2) this.scope;
        y1.b_2.c0(result);
        ProxyController repository = this.repository;
        Object probeResult;
        try {
            probeResult = ProxyController.probe(repository);
        } catch (Throwable e) {
            probeResult = y1.b_2.p(e);
        }
        // Any exception thrown by probe is captured as a failure result, so this returns false and
        // never throws.
        return Boolean.valueOf(!(probeResult instanceof u2.d));
    }
}
