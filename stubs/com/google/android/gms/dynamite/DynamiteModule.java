// Stands in for play-services-basement (com.google.android.gms.dynamite.DynamiteModule): no Play services, so only modules packaged with the app have a version.
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {
    private DynamiteModule() {
    }

    /** The version of the module packaged with the app, 0 when there is none. */
    public static int getLocalVersion(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            if (!moduleId.equals(descriptor.getDeclaredField("MODULE_ID").get(null))) {
                return 0;
            }
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The version Play services offers; there is no Play services here, so 0. */
    public static int getRemoteVersion(Context context, String moduleId) {
        return 0;
    }

    /** Chooses between the local and the remote module. */
    public interface VersionPolicy {
        SelectionResult selectModule(Context context, String moduleId, IVersions versions);

        interface IVersions {
            int getLocalVersion(Context context, String moduleId);

            int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
        }

        final class SelectionResult {
            public int localVersion = 0;
            public int remoteVersion = 0;
            /** -1 local, 1 remote, 0 none. */
            public int selection = 0;
        }
    }
}
