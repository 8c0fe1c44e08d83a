/*
 * Suspends until the wrapped Deferred completes, returning its result or rethrowing its failure.
 */
package app.vpn

import kotlinx.coroutines.Deferred

class ResultForwarder(private val task: Deferred<*>) {
    suspend fun forward(): Any? = task.await()
}
