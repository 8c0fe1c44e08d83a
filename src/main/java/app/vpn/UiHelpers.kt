package app.vpn

import com.whitedns.vpn.R
import java.util.Locale

/** Helpers shared by the main screen, its runnables and the service. */
object UiHelpers {
    /** A transfer rate in bytes per second as text, e.g. 0 B/s, 512 B/s, 1.5 KB/s, 2.3 MB/s. */
    @JvmStatic
    fun formatSpeed(bytesPerSecond: Long): String {
        val value = bytesPerSecond.coerceAtLeast(0L)
        if (value < 1024L) return "$value B/s"
        val units = arrayOf("KB/s", "MB/s", "GB/s")
        var scaled = value / 1024.0
        var unit = 0
        while (scaled >= 1024.0 && unit < units.size - 1) {
            scaled /= 1024.0
            unit++
        }
        return String.format(Locale.US, "%.1f %s", scaled, units[unit])
    }

    /** How the dashboard shows a connection state: its title, its tone and whether it spins. */
    @JvmStatic
    fun toConnectionDetails(state: ConnectionState2): DashboardStatePresentation = when {
        state == StartedState.started -> DashboardStatePresentation(R.string.state_started, ConnectionState.Connected, false)
        state == StartingState.starting -> DashboardStatePresentation(R.string.state_starting, ConnectionState.Progress, true)
        state == StoppingStates.stopping -> DashboardStatePresentation(R.string.state_stopping, ConnectionState.Progress, true)
        state == DailyLimitReached.INSTANCE -> DashboardStatePresentation(R.string.state_daily_limit, ConnectionState.Error, false)
        state is ErrorState -> DashboardStatePresentation(R.string.state_error, ConnectionState.Error, false)
        else -> DashboardStatePresentation(R.string.state_stopped, ConnectionState.Neutral, false)
    }
}
