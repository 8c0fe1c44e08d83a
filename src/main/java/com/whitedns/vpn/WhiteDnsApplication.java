package com.whitedns.vpn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.vpn.WidgetRefreshObserver;

/** The application object named in the manifest. */
public class WhiteDnsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The widget shows the always-on state too, so a change of the always-on VPN settings
        // redraws it.
        WidgetRefreshObserver observer = new WidgetRefreshObserver(this, new Handler(Looper.getMainLooper()));
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("always_on_vpn_app"), false, observer);
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("always_on_vpn_lockdown"), false, observer);
    }
}
