package app.coroutines;

import app.runtime.Intrinsics;

import app.dispatch.Marker;
import app.dispatch.ReusableContinuation;

import app.cancellation.CancellableHandle;

import app.continuation.Continuation;
import app.continuation.ContextElement;
import app.continuation.ContextSet;
import app.continuation.Interceptor;
import app.continuation.InterceptorKey;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Keeps the context captured at construction and the intercepted continuation, which is released
 * when this one finishes.
 */
public abstract class ContinuationBase extends ResumableContinuation {
    public final ContextSet context;
    public transient Continuation intercepted;

    public ContinuationBase(Continuation continuation, ContextSet contextSet) {
        super(continuation);
        this.context = contextSet;
    }

    public ContinuationBase(Continuation continuation) {
        // A null completion leaves context null, and getContext rejects that.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public ContextSet getContext() {
        ContextSet contextSet = this.context;
        Intrinsics.checkNotNull(contextSet);
        return contextSet;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // Nothing is released when interception never happened or returned this same object.
        if (continuation != null && continuation != this) {
            ContextElement contextElement = getContext().get(InterceptorKey.INSTANCE);
            Intrinsics.checkNotNull(contextElement);
            Interceptor interceptor = (Interceptor) contextElement;
            ReusableContinuation reusable = (ReusableContinuation) continuation;
            // Wait until the slot is no longer claimed, then detach any pending cancellable state.
            AtomicReferenceFieldUpdater stateUpdater;
            // Spins while another thread holds the CLAIMED marker, so the state read next is not
            // taken mid-update.
            do {
                stateUpdater = ReusableContinuation.STATE;
            } while (stateUpdater.get(reusable) == Marker.CLAIMED);
            Object state = stateUpdater.get(reusable);
            CancellableHandle cancellable;
            if (state instanceof CancellableHandle) {
                cancellable = (CancellableHandle) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.detachChild();
            }
        }
        // Set to the shared released marker whether or not anything was detached above.
        this.intercepted = ReleasedContinuation.INSTANCE;
    }
}
