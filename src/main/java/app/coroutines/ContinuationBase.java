/*
 * Base continuation for suspend functions that carries its own coroutine context, either passed in
 * or copied from the completion continuation. It builds on the Kotlin runtime's
 * BaseContinuationImpl. It keeps the continuation produced by interception in a field. When
 * releaseIntercepted runs, that continuation goes back to the context's ContinuationInterceptor,
 * and the field is then set to CompletedContinuation.
 */
package app.coroutines;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;

public abstract class ContinuationBase extends BaseContinuationImpl {
    public final CoroutineContext context;
    public transient Continuation intercepted;

    public ContinuationBase(Continuation continuation, CoroutineContext contextSet) {
        super(continuation);
        this.context = contextSet;
    }

    public ContinuationBase(Continuation continuation) {
        // A null completion gives a null context, and getContext then fails its not-null check.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext contextSet = this.context;
        // Fails here when the object was built with a null context.
        Intrinsics.checkNotNull(contextSet);
        return contextSet;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // No release is needed when nothing was intercepted or interception returned this object
        // itself.
        if (continuation != null && continuation != this) {
            // A non-self intercepted continuation implies an interceptor was present, so the
            // not-null check below expects this lookup to succeed.
            Element contextElement = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(contextElement);
            ContinuationInterceptor interceptor = (ContinuationInterceptor) contextElement;
            // The interceptor releases its wrapper:
            // Wait until the slot is no longer claimed, then detach any pending cancellable state.
            interceptor.releaseInterceptedContinuation(continuation);
        }
        // Set on both paths, so after this call the field never holds the released wrapper.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
