package app.vpn;

import com.whitedns.vpn.MainActivity;

import data.InstalledAppRepository;

/**
 * Coroutine block that loads installed apps from the activity's repository.
 */
public final class InstalledAppsLoader extends A2.i_2 implements I2.p_2 {
    public final MainActivity activity;

    public InstalledAppsLoader(MainActivity activity, y2.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        // Builds a fresh instance for this continuation and runs it at once with the unit value.
        return ((InstalledAppsLoader) j((R2.u_2) obj, (y2.c_2) obj2)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object obj, y2.c_2 continuation) {
        return new InstalledAppsLoader(this.activity, continuation);
    }

    @Override
    public final Object l(Object obj) {
        // Rethrows a failure passed in from the previous step before doing any work.
        y1.b_2.c0(obj);
        InstalledAppRepository installedAppRepository = this.activity.installedAppRepository;
        if (installedAppRepository != null) {
            return installedAppRepository.loadInstalledApps();
        }
        // Reports an uninitialized repository; the throw is never reached because the call always
        // throws.
        J2.i_2.h("installedAppRepository");
        throw null;
    }
}
