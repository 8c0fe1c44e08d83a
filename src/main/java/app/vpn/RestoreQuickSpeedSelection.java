/*
 * Restores a saved choice in a proxy group and confirms it. The body asks the controller to select
 * selectedProxy in groupName, then reloads the proxies state. It returns that state only when the
 * group's "fixed" field equals the requested name, and otherwise throws an IOException.
 */
package app.vpn;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class RestoreQuickSpeedSelection extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProxyController controller;
    public final String groupName;
    public final String selectedProxy;

    public RestoreQuickSpeedSelection(String str, ProxyController proxyController, String str2, Continuation continuation) {
        super(2, continuation);
        this.selectedProxy = str;
        this.controller = proxyController;
        this.groupName = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke creates a fresh copy bound to the given continuation and runs it with Unit
        // as the initial result.
        RestoreQuickSpeedSelection restoreQuickSpeedSelection = (RestoreQuickSpeedSelection) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return restoreQuickSpeedSelection.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreQuickSpeedSelection(this.selectedProxy, this.controller, this.groupName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(obj);
            String str = this.selectedProxy;
            if (str.length() != 0) {
                this.controller.selectProxy(this.groupName, str);
            } else {
                this.controller.selectProxy(this.groupName, "");
            }
            // The state is read back after selecting, so the checks below see the controller's
            // current state.
            JSONObject proxiesState = ProxyController.loadProxies(this.controller);
            JSONObject proxies = proxiesState.optJSONObject("proxies");
            if (proxies != null) {
                JSONObject group = proxies.optJSONObject(this.groupName);
                if (group != null) {
                    // A "fixed" value that is absent or not a string counts as missing.
                    Object fixed = group.opt("fixed");
                    String fixedName;
                    if (fixed instanceof String) {
                        fixedName = (String) fixed;
                    } else {
                        fixedName = null;
                    }
                    if (fixedName == null) {
                        throw new IOException("Quick speed fixed selection is missing after restore");
                    }
                    // With an empty selectedProxy, success requires fixed to be the empty string
                    // too.
                    if (fixedName.equals(str)) {
                        return proxiesState;
                    }
                    throw new IOException("Quick speed selection was not restored");
                }
            }
            throw new IOException("Quick speed group is missing after restore");
        } catch (Throwable thrown) {
            // Every exception, including the IOExceptions above, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
