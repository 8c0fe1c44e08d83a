package app.vpn

/** What reselecting the current tab does besides reselecting it: for instance scroll the connection log into view. */
fun interface ConnectionLogCallback {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun invoke()
}
