@file:JvmName("ResultBox")

package app.vpn

/**
 * Boxes a coroutine's caught outcome as a kotlin.Result, which is what Kotlin's Result.box-impl
 * does; Java code cannot call that name. A non-null failure gives a failed Result, otherwise the
 * value succeeds.
 */
fun boxResult(value: Any?, failure: Throwable?): Any =
    if (failure != null) Result.failure<Any?>(failure) else Result.success(value)
