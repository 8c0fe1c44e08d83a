package app.vpn

import java.io.IOException

/** A failed health check of the connection; [cause] is what failed (ConnectionErrors.kt's hasHealthFailure, mergeErrors). */
class MihomoHealthException(cause: Throwable) : IOException(cause.message, cause)

/** A config failure that a later attempt may not meet again (ConnectionErrors.kt's hasTransientFailure). */
class RetryableConfigException : IOException()

/** The kinds of health check that ConnectionErrors.kt's shouldRetry tells apart. */
typealias HealthCheckKind = HealthProbeKind

/** runWithFallback's attempt, and the fallback that gets the attempt's failure. */
typealias AutomaticRepairCoroutine = suspend () -> Any?
typealias VpnStartCoroutine = suspend (Throwable) -> Any?

/** The error, then its cause, the cause's cause, and so on. */
internal fun Throwable.causeChain(): Sequence<Throwable> = generateSequence(this) { it.cause }
