package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.Iterator;

import W.ChainPolicy;

/**
 * Coroutine that returns the package names of installed apps.
 */
public final class LoadInstalledAppsCoroutine extends A2.i_2 implements I2.p_2 {
    public final WhiteDnsVpnService service;

    public LoadInstalledAppsCoroutine(WhiteDnsVpnService whiteDnsVpnService, y2.c_2 continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        // Each start builds a fresh instance from the new continuation, then runs its body.
        return ((LoadInstalledAppsCoroutine) j((R2.u_2) obj, (y2.c_2) obj2)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object obj, y2.c_2 continuation) {
        return new LoadInstalledAppsCoroutine(this.service, continuation);
    }

    @Override
    public final Object l(Object obj) {
        y1.b_2.c0(obj);
        ChainPolicy chainPolicy = this.service.installedAppRepository;
        // The repository field is initialised late; reading it before then throws.
        if (chainPolicy == null) {
            J2.i_2.h("installedAppRepository");
            throw null;
        }
        Iterable p = chainPolicy.getInstalledApps();
        // Presized to the source size, and the original order is kept.
        ArrayList arrayList = new ArrayList(v2.k_2.n0(p));
        Iterator it = p.iterator();
        while (it.hasNext()) {
            arrayList.add(((SplitTunnelInstalledApp) it.next()).packageName);
        }
        return arrayList;
    }
}
