/*
 * Coroutine body that returns the package names of the apps loaded by the service's installed-app
 * repository, in the order the repository yields them. invoke builds a fresh instance for the
 * given continuation and runs it. invokeSuspend has no suspension point, so it finishes in one
 * pass.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.Iterator;

import data.InstalledAppRepository;

public final class LoadInstalledAppsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WhiteDnsVpnService service;

    public LoadInstalledAppsCoroutine(WhiteDnsVpnService whiteDnsVpnService, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadInstalledAppsCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadInstalledAppsCoroutine(this.service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed Result passed in is rethrown before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        InstalledAppRepository chainPolicy = this.service.installedAppRepository;
        // The repository is a late-initialised property of the service; reading it before it is
        // assigned throws UninitializedPropertyAccessException.
        if (chainPolicy == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("installedAppRepository");
            throw null;
        }
        Iterable p = chainPolicy.loadInstalledApps();
        // The initial capacity is the source size when the source is a Collection, and 10
        // otherwise.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(p, 10));
        Iterator it = p.iterator();
        while (it.hasNext()) {
            arrayList.add(((SplitTunnelInstalledApp) it.next()).packageName);
        }
        return arrayList;
    }
}
