package app.vpn

import kotlin.random.Random

/** Waits with a random spread, so that periodic checks of several sessions do not line up. */
object Backoff {
    /** [baseMs] plus a random share of [spreadMs] (none when the spread is 0 or less). */
    @JvmStatic
    fun jitter(baseMs: Long, spreadMs: Long): Long = if (spreadMs <= 0L) baseMs else baseMs + Random.nextLong(spreadMs + 1)
}
