/*
 * Points proxy selector groups at the groups planned for one profile, as a job that runs when
 * invoked. It reads the current proxies from the controller, plans selections for the profile's
 * tag and the selection hosts, and fails with a localized IOException when the plan is empty. In
 * non-strict mode it stores the resolved selections in the shared result ref for the caller before
 * it applies anything. It then applies each planned selection through the controller in plan
 * order.
 */
package app.vpn;

import com.whitedns.vpn.R;
import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

public final class SelectionApplyTask implements Function0 {
    public final MihomoController controller;
    public final ConnectionProfile profile;
    public final List selectionHosts;
    public final WhiteDnsVpnService service;
    public final boolean strict;
    public final Ref.ObjectRef result;

    public SelectionApplyTask(MihomoController controller, ConnectionProfile profile, List selectionHosts,
            WhiteDnsVpnService service, boolean strict, Ref.ObjectRef result) {
        this.controller = controller;
        this.profile = profile;
        this.selectionHosts = selectionHosts;
        this.service = service;
        this.strict = strict;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        try {
            Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
            MihomoController controller = this.controller;
            JSONObject proxies = MihomoController.readProxies(controller);
            List selections = UiHelpers.planSelections(proxies, this.profile.tag, this.selectionHosts);
            // An empty plan throws before the result ref is written and before any group is
            // changed.
            if (selections.isEmpty()) {
                throw new IOException(this.service.getString(R.string.mihomo_no_selector_groups));
            }
            // Because the ref is filled first, a selectProxy failure partway through still leaves
            // the resolved list in place, and the groups already switched stay switched.
            if (!this.strict) {
                List resolved = UiHelpers.resolveSelections(proxies, selections);
                this.result.element = resolved;
            }
            // Selections are applied one by one in the order planSelections returned them.
            for (MihomoGroupSelection selection : (List<MihomoGroupSelection>) selections) {
                controller.selectProxy(selection.selectorGroup, selection.selectedGroup);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Exceptions from the controller or the planning calls reach the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
