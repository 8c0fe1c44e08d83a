// Stand-in for the ByeDPI native proxy (byedpi over JNI): a plain SOCKS5 proxy on 127.0.0.1:port that forwards each connection, without desync tricks.
package com.whitedns.vpn

import com.follow.clash.core.LocalProxy
import dpi.ChainPolicy

object ByeDpiProxy {
    private var proxy: LocalProxy? = null

    /** Serves until [stop]; 0 after a stop, -1 when it is already running or cannot listen. */
    fun start(port: Int, config: ChainPolicy): Int {
        val server = synchronized(this) {
            if (proxy?.isOpen == true) return -1
            val opened = try {
                LocalProxy(port, LocalProxy.Mode.SOCKS, "byedpi-$port")
            } catch (e: java.io.IOException) {
                return -1
            }
            proxy = opened
            opened
        }
        server.awaitClosed()
        synchronized(this) { if (proxy === server) proxy = null }
        return 0
    }

    /** 0 when a running proxy was stopped, -1 when none was running. */
    fun stop(): Int {
        val server = synchronized(this) { proxy.also { proxy = null } } ?: return -1
        server.close()
        return 0
    }
}
