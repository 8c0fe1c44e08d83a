package com.whitedns.vpn;

import android.app.Application;

/** The application object named in the manifest. */
public class WhiteDnsApplication extends Application {
}
