package app.vpn

import java.net.HttpURLConnection
import kotlinx.coroutines.awaitCancellation

// Keeps the connection open until the coroutine is cancelled.
internal suspend fun disconnectCoroutine(connection: HttpURLConnection) {
    try {
        awaitCancellation()
    } finally {
        // Disconnect runs only once the coroutine is cancelled.
        connection.disconnect()
    }
}
