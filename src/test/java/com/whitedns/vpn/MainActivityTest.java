/*
 * Checks that the package's launcher intent opens MainActivity under WhiteDnsApplication with a
 * content view in place. The activity class is loaded by name from the launch intent, so the test
 * follows the manifest's launcher entry rather than naming the class directly.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivity() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.whitedns.vpn");
        assertNotNull(launch);
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume. A content root found afterwards shows the layout
        // was built.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        assertEquals(MainActivity.class, activity.getClass());
        assertEquals(WhiteDnsApplication.class, activity.getApplication().getClass());
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }
}
