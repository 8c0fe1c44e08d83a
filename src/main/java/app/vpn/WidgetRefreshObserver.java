/*
 * ContentObserver that, on each change it is notified of, asks
 * VpnWidgetProvider.Companion.updateWidgets to refresh widgets, ignoring selfChange; callbacks
 * arrive on the given Handler's thread.
 */
package app.vpn;

import android.database.ContentObserver;
import android.os.Handler;

import com.whitedns.vpn.VpnWidgetProvider;
import com.whitedns.vpn.WhiteDnsApplication;

public final class WidgetRefreshObserver extends ContentObserver {
   public final WhiteDnsApplication application;

   public WidgetRefreshObserver(WhiteDnsApplication application, Handler handler) {
      super(handler);
      this.application = application;
   }

   public final void onChange(boolean selfChange) {
      VpnWidgetProvider.Companion.updateWidgets(this.application);
   }
}
