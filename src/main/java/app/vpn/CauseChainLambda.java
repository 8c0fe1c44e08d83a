package app.vpn;

import kotlin.jvm.functions.Function1;

/** Kind 1: the next throwable of a cause chain, or null at its end (or on a self-cause). */
public final class CauseChainLambda implements Function1 {
    public final int kind;

    public CauseChainLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        Throwable cause = error.getCause();
        // A throwable that is its own cause ends the chain here, so a walk over causes cannot loop
        // on it.
        return cause == error ? null : cause;
    }
}
