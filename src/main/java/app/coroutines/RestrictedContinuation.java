package app.coroutines;

import app.continuation.Continuation;
import app.continuation.ContextSet;
import app.continuation.EmptyContext;

/**
 * Accepts only a null completion or one whose context is the empty context. Any other context
 * throws during construction.
 */
public abstract class RestrictedContinuation extends ResumableContinuation {
    public RestrictedContinuation(Continuation continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final ContextSet getContext() {
        return EmptyContext.INSTANCE;
    }
}
