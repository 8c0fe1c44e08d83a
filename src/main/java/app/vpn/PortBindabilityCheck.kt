package app.vpn

import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class PortBindabilityCheck(
    private val condition: Job,
    private val port: Int) {

    // Returns true as soon as binding the local port fails, i.e. the port is taken.
    suspend fun run(): Boolean {
        // Polls every 50 ms. Returns false once the job is no longer active without the port ever
        // being taken.
        while (condition.isActive) {
            val result = runCatching {
                ServerSocket()
                    .use { socket ->
                        socket.reuseAddress = true
                        socket.bind(
                            InetSocketAddress(
                                "127.0.0.1",
                                port))
                    }
            }
            if (result.isFailure) {
                return true
            }
            delay(50)
        }
        return false
    }
}
