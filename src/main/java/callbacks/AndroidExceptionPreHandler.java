/*
 * Forwards coroutine exceptions to the platform's uncaught-exception pre-handler on Android
 * versions below API 28; on newer versions handleException does nothing. The pre-handler getter on
 * Thread is found by reflection on first use and cached in _preHandler, where the object itself
 * marks a lookup not yet done and null marks a getter that is missing or not public static. Each
 * call then invokes the getter and passes the current thread and exception to the handler it
 * returns, if any.
 */
package callbacks;

import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class AndroidExceptionPreHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the lookup has run, afterwards the found method or null.
    private volatile Object _preHandler = this;

    public AndroidExceptionPreHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Method getHandlerMethod = null;
        if (Build.VERSION.SDK_INT < 28) {
            Object localHandler = this._preHandler;
            if (localHandler != this) {
                getHandlerMethod = (Method) localHandler;
            } else {
                try {
                    Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                        declaredMethod = null;
                    }
                    getHandlerMethod = declaredMethod;
                } catch (Throwable ignored) {
                }
                // A failed lookup is cached as null too, so the reflection runs only until one
                // call has stored its outcome.
                _preHandler = getHandlerMethod;
            }
            Object invoke;
            try {
                invoke = getHandlerMethod != null ? getHandlerMethod.invoke((Object) null, new Object[0]) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            if (!(invoke instanceof Thread.UncaughtExceptionHandler)) {
                invoke = null;
            }
            Thread.UncaughtExceptionHandler handler = (Thread.UncaughtExceptionHandler) invoke;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
