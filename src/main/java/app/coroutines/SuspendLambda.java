package app.coroutines;

import app.runtime.FunctionBase;
import app.runtime.Intrinsics;
import app.runtime.Reflection;
import app.runtime.Renderer;

import app.continuation.Continuation;

public abstract class SuspendLambda extends ContinuationBase implements FunctionBase {
    /**
     * Set once at construction and returned unchanged by getArity.
     */
    public final int arity;

    public SuspendLambda(int i, Continuation continuation) {
        super(continuation);
        this.arity = i;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // With no completion bound, the lambda renders in lambda form. Once a completion exists,
        // the inherited toString is used instead.
        if (this.completion == null) {
            Reflection.factory.getClass();
            String obj = Renderer.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(obj, "renderLambdaToString(...)");
            return obj;
        }
        return super.toString();
    }
}
