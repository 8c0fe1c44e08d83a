package app.vpn;

/**
 * Resumption state for runWithFallback; only the listener and result survive a suspension.
 */
public final class PageContinuation extends A2.c_2 {
    public I2.p_2 listener;
    public Object result;
    public int label;

    public PageContinuation(y2.c_2 completion) {

        super(completion);
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label = label | Integer.MIN_VALUE;
        // Arguments are null since the real values come from this continuation.
        return ConnectionErrorsKt.runWithFallback(null, null, this);
    }
}
