/*
 * Holds the process-wide service reference and connection state, along with predicates that
 * classify errors and states. The error helpers inspect either the throwable itself or every
 * throwable in its cause chain. runWithFallback rethrows fatal errors and passes all others to the
 * fallback, and mergeErrors chooses which of two failures to report. The state predicates combine
 * a state with a busy flag, and isAlwaysOnVpn reads the always-on flag from the live service or
 * from secure settings.
 */
package app.vpn

// The service's connection state (Started, Starting, Stopped, DailyLimitReached, Error); app.vpn.ConnectionState is the dashboard's.
import app.vpn.ConnectionState2 as ConnectionState
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.whitedns.vpn.WhiteDnsVpnService
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Volatile, so a service set on one thread is seen by readers on other threads; isAlwaysOnVpn uses
 * the fallback while it is null.
 */
@Volatile
internal var activeService: WhiteDnsVpnService? = null

@Volatile
internal var state: ConnectionState = StoppedState.STOPPED

internal fun hasHealthFailure(error: Throwable): Boolean {
    return error.causeChain().any { it is MihomoHealthException }
}

/**
 * Starting counts as stable only when both busy and repairStableHealth are true; for example,
 * Starting with busy=true and repairStableHealth=false gives false.
 */
internal fun isStableState(
    state: ConnectionState,
    busy: Boolean,
    repairStableHealth: Boolean
): Boolean = state is StartedState || (busy && state is StartingState && repairStableHealth)

internal suspend fun runWithFallback(
    block: AutomaticRepairCoroutine,
    fallback: VpnStartCoroutine
): Any? = try {
    // Whatever the fallback returns becomes the result; fatal throwables propagate unchanged.
    block()
} catch (sourceError: Throwable) {
    if (isFatalError(sourceError)) throw sourceError
    fallback(sourceError)
}

/**
 * Checks only root itself, not its causes.
 */
internal fun isFatalError(root: Throwable): Boolean = root is Error || root is CancellationException || root is MihomoStartupException || root is ConfigException

// Prefers a transient failure; otherwise keeps the earlier health failure attached to the new I/O error.
internal fun mergeErrors(original: Throwable?, replacement: Throwable): Throwable =
    when {
        isFatalError(replacement) -> replacement
        // A non-I/O replacement always wins.
        replacement !is IOException -> replacement
        hasTransientFailure(replacement) -> replacement
        original != null && hasTransientFailure(original) -> original
        // Example: the original holds a health failure and the replacement is a plain IOException
        // with no health or transient cause, so the else branch wraps the replacement and
        // suppresses the original.
        hasHealthFailure(replacement) || original == null || !hasHealthFailure(original) -> replacement
        else -> MihomoHealthException(replacement).apply { addSuppressed(original) }
    }

internal fun keysMatch(startKey: String, currentKey: String): Boolean {
    return startKey == currentKey
}

internal fun shouldRetry(enabled: Boolean, type: HealthCheckKind, error: Throwable): Boolean {
    // HTTP health checks never retry.
    return enabled && type != HealthCheckKind.HttpHealth && !isFatalError(error)
}

internal fun isActiveState(state: ConnectionState, busy: Boolean): Boolean = state is StartedState || state is StartingState && busy

/**
 * Nothing counts as idle while busy.
 */
internal fun isIdleState(state: ConnectionState, busy: Boolean): Boolean = !busy && (state == StoppedState.STOPPED || state == DailyLimitReached.DAILY_LIMIT_REACHED || state is ErrorState)

internal fun hasTransientFailure(error: Throwable): Boolean = error.causeChain().any { it is RetryableConfigException }

/**
 * Any exception from either branch yields the fallback. Before Q, a missing setting compares as
 * null and gives false.
 */
internal fun isAlwaysOnVpn(context: Context, fallback: Boolean): Boolean = runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        activeService?.isAlwaysOn ?: fallback
    } else {
        Settings.Secure.getString(context.contentResolver, "always_on_vpn_app") == context.packageName
    }
}.getOrDefault(fallback)
