/*
 * A tap on the tile while stopped asks for a connect. Once the service is started the tile shows
 * active, and a second tap asks for a disconnect. The home-screen widget reads Connected while the
 * service is still started. The tile's start requests are only read from the shadow application
 * and never run; the test connects and disconnects the service itself.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.service.quicksettings.Tile;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import app.vpn.StartedState;
import app.vpn.StoppedState;

/** The quick-settings tile and the widget show the state, and the tile's tap connects or disconnects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowVpnBuilder.class, Host.ShadowTunDescriptor.class})
public class TileWidgetTest {

    @Test
    public void tileAndWidgetFollowAndToggleTheState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = ServiceTestSupport.startServer();
        ServiceTestSupport.configure(server, "unused", "");
        WhiteDnsTileService tile = Robolectric.setupService(WhiteDnsTileService.class);
        // getNextStartedService returns the recorded intent without starting anything, so the
        // connect below is done by hand.
        tile.onClick();
        assertEquals(WhiteDnsVpnService.ACTION_CONNECT, shadowOf(app).getNextStartedService().getAction());

        // The tile listens before the connect, so the state change to Started reaches it.
        tile.onStartListening();
        ServiceController<WhiteDnsVpnService> service = ServiceTestSupport.connect();
        ServiceTestSupport.waitFor(StartedState.started, 20_000);
        // Draining the looper lets the tile apply the posted state before its state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        tile.onClick();
        // The disconnect request is only recorded, so the service stays started while the widget
        // is checked.
        assertEquals(WhiteDnsVpnService.ACTION_DISCONNECT, shadowOf(app).getNextStartedService().getAction());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider, which renders the vpn_widget layout from the current
        // state.
        int id = widgets.createWidget(VpnWidgetProvider.class, R.layout.vpn_widget);
        TextView state = widgets.getViewFor(id).findViewById(R.id.widget_state);
        assertEquals(app.getString(R.string.connection_connected), state.getText().toString());
        ServiceTestSupport.disconnect(service);
        ServiceTestSupport.waitFor(StoppedState.STOPPED, 20_000);
        server.stop(0);
    }
}
