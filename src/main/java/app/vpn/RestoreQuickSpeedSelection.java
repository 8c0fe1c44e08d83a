package app.vpn;

import java.io.IOException;

/**
 * Coroutine step that selects a proxy in a group, then reloads state to confirm the selection
 * actually took effect.
 */
public final class RestoreQuickSpeedSelection extends A2.i_2 implements I2.p_2 {
    public final ProxyController controller;
    public final String groupName;
    public final String selectedProxy;

    public RestoreQuickSpeedSelection(String str, ProxyController proxyController, String str2, y2.c_2 continuation) {
        super(2, continuation);
        this.selectedProxy = str;
        this.controller = proxyController;
        this.groupName = str2;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        RestoreQuickSpeedSelection restoreQuickSpeedSelection = (RestoreQuickSpeedSelection) j((R2.u_2) obj, (y2.c_2) obj2);
        u2.i_2 unit = u2.i_2.a;
        return restoreQuickSpeedSelection.l(unit);
    }

    @Override
    public final y2.c_2 j(Object obj, y2.c_2 continuation) {
        return new RestoreQuickSpeedSelection(this.selectedProxy, this.controller, this.groupName, continuation);
    }

    @Override
    public final Object l(Object obj) {
        try {
            y1.b_2.c0(obj);
            String str = this.selectedProxy;
            if (str.length() != 0) {
                this.controller.selectProxy(this.groupName, str);
            } else {
                // An empty name still goes through selectProxy, so the group's selection gets
                // cleared.
                this.controller.selectProxy(this.groupName, "");
            }
            a3.c_2 proxiesState = ProxyController.loadProxies(this.controller);
            a3.c_2 proxies = proxiesState.m("proxies");
            if (proxies != null) {
                a3.c_2 group = proxies.m(this.groupName);
                if (group != null) {
                    Object fixed = group.i("fixed");
                    String fixedName;
                    if (fixed instanceof String) {
                        fixedName = (String) fixed;
                    } else {
                        fixedName = null;
                    }
                    if (fixedName == null) {
                        throw new IOException("Quick speed fixed selection is missing after restore");
                    }
                    // Success only when the group's fixed field equals the requested name;
                    // otherwise restore counts as failed.
                    if (fixedName.equals(str)) {
                        return proxiesState;
                    }
                    throw new IOException("Quick speed selection was not restored");
                }
            }
            throw new IOException("Quick speed group is missing after restore");
        } catch (Throwable thrown) {
            // Checked IOExceptions escape l, which cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
