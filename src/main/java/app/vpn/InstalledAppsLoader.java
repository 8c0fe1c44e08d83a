/*
 * Coroutine body that loads the installed app list through the activity's InstalledAppRepository
 * and returns that list as its result. invoke builds a fresh instance for the given continuation
 * via create and runs it at once with Unit, so each call starts from the top.
 */
package app.vpn;

import com.whitedns.vpn.MainActivity;

import data.InstalledAppRepository;

public final class InstalledAppsLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public InstalledAppsLoader(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InstalledAppsLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new InstalledAppsLoader(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure, before the repository is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        InstalledAppRepository installedAppRepository = this.activity.installedAppRepository;
        if (installedAppRepository != null) {
            return installedAppRepository.loadInstalledApps();
        }
        // An unset repository raises Kotlin's uninitialized-property exception naming
        // installedAppRepository; the throw null after it is never reached.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("installedAppRepository");
        throw null;
    }
}
