/*
 * Measures download speed for one connection profile of a subscription and stores it on that
 * profile's delay record. It then updates the notification session. The profile must already have
 * a successful delay test. Otherwise the run fails with the config-missing message. On any
 * failure, the record held in the shared activeDelay reference has its speed cleared.
 */
package app.vpn

import kotlinx.coroutines.Job
import com.whitedns.vpn.R
import com.whitedns.vpn.WhiteDnsVpnService
import kotlin.jvm.internal.Ref
import java.io.IOException
import java.util.concurrent.CancellationException

internal class ConnectionSpeedTest(
    private val connectionProbe: Job?,
    private val service: WhiteDnsVpnService,
    private val subscriptionName: String,
    private val notificationId: String,
    private val fingerprint: String
) {
    suspend fun run() {
        // Handed to ConnectionRetryJob below. The catch blocks read whatever record it holds when
        // they run. It stays null if the failure happens earlier.
        val activeDelay = Ref.ObjectRef<ConnectionDelayRecord?>()
        try {
            // This waits for an earlier probe job to finish, when one is given, so the two tests
            // do not overlap.
            connectionProbe?.join()
            service.ensureInitialized()
            val repository = service.configRepository
            val snapshot = repository.loadSubscription(subscriptionName)
                ?: throw IOException(service.getString(R.string.connection_test_config_missing))
            // The profile is matched by fingerprint. No match gives the same IOException as a
            // missing snapshot.
            val profile =
                snapshot.catalog.profiles.filterIsInstance<ConnectionProfile>().find { it.fingerprint == fingerprint }
                    ?: throw IOException(service.getString(R.string.connection_test_config_missing))
            val delayState = service.subscriptionStore.delayRecords(
                subscriptionName, listOf(profile)
            ).firstOrNull()
            // Only a record with Success status and a non-null delay qualifies. A failed or
            // untested profile cannot be speed tested.
            val delay = delayState
                ?.takeIf { record ->
                    record.status == DelayTestStatus.Success && record.delayMs != null
                }
                ?: throw IOException(service.getString(R.string.connection_test_config_missing))
            val context = service.connectionTestSettingsPreferenceStore.current()
            // The value is a Long, so large sizes do not overflow Int. For example, 10 megabytes
            // gives 10_000_000 bytes.
            val byteCount = context.speedTestMegabytes * 1_000_000L
            val speed = service.measureSpeed(
                subscriptionName, snapshot, listOf(profile), ConnectionRetryJob(
                    activeDelay,
                    delay,
                    notificationId,
                    service,
                    snapshot,
                    profile,
                    byteCount
                )
            )
            // The measured speed is saved on a copy of the delay record, keeping its delay.
            service.subscriptionStore.saveDelayRecords(listOf(delay.copy(speedKbps = speed)))
            SessionRegistry.updateSession(
                notificationId
            ) { session -> session.afterSpeedTestSuccess() }?.let(service::publishSession)
        } catch (error: CancellationException) {
            markSpeedTestFailed(activeDelay)
            throw error
        } catch (error: Throwable) {
            markSpeedTestFailed(activeDelay)
            Analytics.logFailure(
                service,
                "connection.speed.failed",
                "fingerprint=$fingerprint",
                error
            )
            SessionRegistry.updateSession(
                notificationId
            ) { session -> session.afterSpeedTestFailure(error, service) }?.let(service::publishSession)
        }
    }

    // Clears the measured speed of the record the running test was working on.
    private fun markSpeedTestFailed(activeDelay: Ref.ObjectRef<ConnectionDelayRecord?>) {
        // Nothing was recorded, so there is nothing to clear.
        val delay = activeDelay.element ?: return
        service.subscriptionStore.saveDelayRecords(
            listOf(
                delay.copy(
                    speedKbps = null
                )
            )
        )
    }

}
