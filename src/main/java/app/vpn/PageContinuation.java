/*
 * Keeps the suspended state of ConnectionErrorsKt.runWithFallback. On resume it saves the result,
 * marks label and calls that function again with null arguments and itself, so the state comes
 * from these fields.
 */
package app.vpn;

public final class PageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function2 listener;
    public Object result;
    public int label;

    public PageContinuation(kotlin.coroutines.Continuation completion) {

        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label = label | Integer.MIN_VALUE;
        return ConnectionErrorsKt.runWithFallback(null, null, this);
    }
}
