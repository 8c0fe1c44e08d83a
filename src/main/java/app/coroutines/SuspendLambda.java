/*
 * Base for suspend lambdas that adds a fixed arity, reported through FunctionBase, on top of
 * ContinuationBase's context handling.
 */
package app.coroutines;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambda extends ContinuationBase implements FunctionBase {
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
        // With no completion, the text comes from Kotlin's lambda renderer; once a completion is
        // attached, the continuation's default text is used.
        if (getCompletion() == null) {
            String obj = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(obj, "renderLambdaToString(...)");
            return obj;
        }
        return super.toString();
    }
}
