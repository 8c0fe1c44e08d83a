/*
 * Buffers delay records so the subscription store is written once per 25 records rather than once
 * per record. flushBatch adds one record under the lock and saves a full batch, while
 * flushRemaining saves any partial remainder at the end. Both calls must share the same mutex,
 * buffer and counter.
 */
package app.vpn

import com.whitedns.vpn.WhiteDnsVpnService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

object DelayCacheFlushJob {
    private const val BATCH_SIZE = 25

    // Adds the delay and saves the buffer once a full batch has collected, all under the lock.
    @JvmStatic
    suspend fun flushBatch(
        mutex: Mutex,
        buffer: MutableList<ConnectionDelayRecord>,
        service: WhiteDnsVpnService,
        flushCount: Ref.IntRef,
        delay: ConnectionDelayRecord
    ) {
        mutex.withLock {
            buffer.add(delay)
            // Example: 60 records cause two saves here and leave 10 for flushRemaining, so
            // flushCount ends at 3.
            if (buffer.size >= BATCH_SIZE) {
                service.subscriptionStore.saveBatch(buffer)
                buffer.clear()
                flushCount.element++
            }
        }
    }

    @JvmStatic
    suspend fun flushRemaining(
        mutex: Mutex,
        buffer: MutableList<ConnectionDelayRecord>,
        service: WhiteDnsVpnService,
        flushCount: Ref.IntRef
    ) {
        mutex.withLock {
            // An empty buffer causes no save and leaves the count unchanged.
            if (buffer.isNotEmpty()) {
                service.subscriptionStore.saveBatch(buffer)
                buffer.clear()
                flushCount.element++
            }
        }
    }
}
