/*
 * Runs the given suspending block and returns its string unchanged.
 */
package app.vpn

internal suspend fun delegatingCoroutine(self: suspend () -> String): String =
    self()
