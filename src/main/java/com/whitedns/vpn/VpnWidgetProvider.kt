package com.whitedns.vpn

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.vpn.ErrorState
import app.vpn.StartedState
import app.vpn.StartingState
import app.vpn.StoppingStates

/** The home-screen widget: shows the connection state, and a tap connects or disconnects. */
class VpnWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context)
    }

    companion object {
        /** Redraws every widget of this provider with the current state. */
        @JvmStatic
        fun updateWidgets(context: Context) {
            // There is nothing to redraw when no widget manager is available.
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, VpnWidgetProvider::class.java))
            // No widgets are placed, so the views are not built.
            if (ids == null || ids.isEmpty()) return
            val state = WhiteDnsVpnService.publishedState
            val views = RemoteViews(context.packageName, R.layout.vpn_widget)
            val text = when (state) {
                StartedState.started -> context.getString(R.string.connection_connected)
                is ErrorState -> state.message.ifEmpty { state.name }
                else -> state.name
            }
            views.setTextViewText(R.id.widget_state, text)
            val action = when (state) {
                // A tap while starting disconnects, the same as when connected.
                StartedState.started, StartingState.starting -> WhiteDnsVpnService.ACTION_DISCONNECT
                // No click intent is set while stopping, so the new views leave the widget inert
                // until the next redraw.
                StoppingStates.stopping -> null
                else -> WhiteDnsVpnService.ACTION_CONNECT
            }
            if (action != null) {
                val intent = Intent(context, WhiteDnsVpnService::class.java)
                    .setAction(action)
                    .putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true)
                views.setOnClickPendingIntent(
                    R.id.widget_root,
                    PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }
            // The same views are applied to every widget id.
            manager.updateAppWidget(ids, views)
        }
    }
}
