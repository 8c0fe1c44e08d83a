package com.whitedns.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.vpn.ConnectionState2
import app.vpn.ErrorState
import app.vpn.StartedState
import app.vpn.StartingState
import app.vpn.StoppingStates

/** The quick-settings tile: shows the connection state, and a tap connects or disconnects. */
class WhiteDnsTileService : TileService() {

    /** Follows STATE_CHANGED while the tile is shown (AppBroadcastReceiver's tile kind). */
    private val stateReceiver = app.analytics.AppBroadcastReceiver(4, this)

    override fun onStartListening() {
        super.onStartListening()
        val filter = android.content.IntentFilter(WhiteDnsVpnService.ACTION_STATE_CHANGED)
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(stateReceiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(stateReceiver, filter)
        updateTile(WhiteDnsVpnService.publishedState)
    }

    override fun onStopListening() {
        unregisterReceiver(stateReceiver)
        super.onStopListening()
    }

    override fun onClick() {
        super.onClick()
        val current = WhiteDnsVpnService.publishedState
        val action = when {
            current == StartedState.started || current == StartingState.starting -> WhiteDnsVpnService.ACTION_DISCONNECT
            current == StoppingStates.stopping -> null
            else -> WhiteDnsVpnService.ACTION_CONNECT
        } ?: return
        if (action == WhiteDnsVpnService.ACTION_CONNECT && VpnService.prepare(this) != null) {
            // The VPN permission needs the app's screen: open it instead of connecting here.
            val open = packageManager.getLaunchIntentForPackage(packageName)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (open != null) startActivity(open)
            return
        }
        startForegroundService(
            Intent(this, WhiteDnsVpnService::class.java)
                .setAction(action)
                .putExtra(WhiteDnsVpnService.EXTRA_APP_INITIATED, true)
        )
    }

    /** Shows [state]: active while started, unavailable while a change is under way. */
    fun updateTile(state: ConnectionState2) {
        val tile = qsTile ?: return
        tile.state = when {
            state == StartedState.started -> Tile.STATE_ACTIVE
            state == StartingState.starting || state == StoppingStates.stopping -> Tile.STATE_UNAVAILABLE
            else -> Tile.STATE_INACTIVE
        }
        tile.label = getString(R.string.app_name)
        tile.subtitle = if (state is ErrorState) state.message else state.name
        tile.updateTile()
    }

    companion object {
        /** Asks the system to let the tile listen again, so it reads the current state. */
        @JvmStatic
        fun requestUpdate(context: Context) {
            runCatching { requestListeningState(context, ComponentName(context, WhiteDnsTileService::class.java)) }
        }
    }
}
