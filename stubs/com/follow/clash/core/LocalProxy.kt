// Part of the stand-ins for the native proxy engines (FlClash's libclash Core, the ByeDPI JNI proxy): the plain forwarding listener both run, HTTP (CONNECT, absolute-URI requests) and SOCKS5 (CONNECT).
package com.follow.clash.core

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Listens on 127.0.0.1:[port] and forwards each accepted connection straight to the target the
 * client names. [Mode.MIXED] tells SOCKS5 (first byte 5) from HTTP by the first byte, as a mixed
 * port does.
 */
internal class LocalProxy(port: Int, private val mode: Mode, private val name: String) : Closeable {
    enum class Mode { HTTP, SOCKS, MIXED }

    private val server = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 128)
    }
    private val clients: MutableSet<Socket> = ConcurrentHashMap.newKeySet()
    private val pool: ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "$name-conn").apply { isDaemon = true }
    }
    private val closed = CountDownLatch(1)

    val port: Int get() = server.localPort

    init {
        Thread({ acceptLoop() }, "$name-accept").apply { isDaemon = true }.start()
    }

    /** Blocks until [close] has run. */
    fun awaitClosed() = closed.await()

    val isOpen: Boolean get() = closed.count > 0

    override fun close() {
        if (!isOpen) return
        runCatching { server.close() }
        clients.forEach { runCatching { it.close() } }
        pool.shutdownNow()
        closed.countDown()
    }

    private fun acceptLoop() {
        while (isOpen) {
            val client = try {
                server.accept()
            } catch (e: IOException) {
                break
            }
            clients.add(client)
            try {
                pool.execute { serve(client) }
            } catch (e: RuntimeException) {
                runCatching { client.close() }
            }
        }
        close()
    }

    private fun serve(client: Socket) {
        var upstream: Socket? = null
        try {
            client.tcpNoDelay = true
            val input = BufferedInputStream(client.getInputStream())
            val output = client.getOutputStream()
            input.mark(1)
            val first = input.read()
            if (first < 0) return
            input.reset()
            // Only a first byte of 5 counts as SOCKS5, so a SOCKS4 client is read as HTTP, or
            // closed in SOCKS mode, and never gets a SOCKS4 reply, while a Clash mixed port also
            // accepts SOCKS4.
            val socks = first == 5
            upstream = when {
                socks && mode != Mode.HTTP -> socks5(input, output)
                !socks && mode != Mode.SOCKS -> http(input, output)
                else -> null
            } ?: return
            clients.add(upstream)
            relay(client, input, upstream)
        } catch (e: IOException) {
            // The client or the target went away; both sockets are closed below.
        } finally {
            runCatching { client.close() }
            clients.remove(client)
            upstream?.let { runCatching { it.close() }; clients.remove(it) }
        }
    }

    /** Copies client to target on a pool thread and target to client here; ends when the target does. */
    private fun relay(client: Socket, input: InputStream, upstream: Socket) {
        pool.execute {
            try {
                copy(input, upstream.getOutputStream())
                upstream.shutdownOutput()
            } catch (e: IOException) {
                runCatching { upstream.close() }
            }
        }
        copy(upstream.getInputStream(), client.getOutputStream())
    }

    private fun copy(from: InputStream, to: OutputStream) {
        val buffer = ByteArray(16 * 1024)
        while (true) {
            val n = from.read(buffer)
            if (n < 0) return
            to.write(buffer, 0, n)
            to.flush()
        }
    }

    private fun connect(host: String, port: Int): Socket =
        Socket().apply {
            tcpNoDelay = true
            connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
        }

    private fun socks5(input: InputStream, output: OutputStream): Socket? {
        if (input.read() != 5) return null
        val methods = readFully(input, input.read().coerceAtLeast(0))
        // Only method 0, no authentication, is accepted; a client that does not offer 0 gets 0xFF
        // and is closed, while Clash also takes a username and password when its config sets them.
        if (!methods.contains(0.toByte())) {
            output.write(byteArrayOf(5, 0xFF.toByte()))
            output.flush()
            return null
        }
        output.write(byteArrayOf(5, 0))
        output.flush()
        val head = readFully(input, 4)
        val host = when (head[3].toInt()) {
            1 -> InetAddress.getByAddress(readFully(input, 4)).hostAddress
            3 -> String(readFully(input, input.read().coerceAtLeast(0)), Charsets.ISO_8859_1)
            4 -> InetAddress.getByAddress(readFully(input, 16)).hostAddress
            else -> return socksReply(output, 8)
        }
        val portBytes = readFully(input, 2)
        val port = (portBytes[0].toInt() and 0xFF shl 8) or (portBytes[1].toInt() and 0xFF)
        // Only CONNECT, command 1, is served; BIND and UDP ASSOCIATE get reply 7, command not
        // supported, while Clash also relays UDP through SOCKS5.
        if (head[0].toInt() != 5 || head[1].toInt() != 1) return socksReply(output, 7)
        val upstream = try {
            connect(host, port)
        } catch (e: IOException) {
            return socksReply(output, if (e is java.net.ConnectException) 5 else 4)
        }
        socksReply(output, 0)
        return upstream
    }

    private fun socksReply(output: OutputStream, code: Int): Socket? {
        output.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))
        output.flush()
        return null
    }

    private fun http(input: InputStream, output: OutputStream): Socket? {
        val head = readHead(input) ?: return null
        val lines = head.split("\r\n")
        val parts = lines[0].split(' ')
        if (parts.size != 3) return httpError(output, "400 Bad Request")
        val (method, target, version) = parts
        if (method.equals("CONNECT", ignoreCase = true)) {
            val colon = target.lastIndexOf(':')
            val port = target.substring(colon + 1).toIntOrNull()
            if (colon <= 0 || port == null) return httpError(output, "400 Bad Request")
            val host = target.substring(0, colon).removePrefix("[").removeSuffix("]")
            val upstream = try {
                connect(host, port)
            } catch (e: IOException) {
                return httpError(output, "502 Bad Gateway")
            }
            output.write("$version 200 Connection established\r\n\r\n".toByteArray(Charsets.ISO_8859_1))
            output.flush()
            return upstream
        }
        val uri = runCatching { URI(target) }.getOrNull()
        if (uri == null || !"http".equals(uri.scheme, ignoreCase = true) || uri.host == null) {
            return httpError(output, "400 Bad Request")
        }
        val port = if (uri.port > 0) uri.port else 80
        val path = (uri.rawPath?.takeIf { it.isNotEmpty() } ?: "/") + (uri.rawQuery?.let { "?$it" } ?: "")
        val request = StringBuilder("$method $path $version\r\n")
        var hasHost = false
        for (line in lines.drop(1)) {
            if (line.isEmpty()) continue
            val key = line.substringBefore(':').trim()
            if (HOP_HEADERS.any { it.equals(key, ignoreCase = true) }) continue
            if (key.equals("Host", ignoreCase = true)) hasHost = true
            request.append(line).append("\r\n")
        }
        if (!hasHost) request.append("Host: ${uri.rawAuthority}\r\n")
        request.append("Connection: close\r\n\r\n")
        val upstream = try {
            connect(uri.host.removePrefix("[").removeSuffix("]"), port)
        } catch (e: IOException) {
            return httpError(output, "502 Bad Gateway")
        }
        upstream.getOutputStream().apply {
            write(request.toString().toByteArray(Charsets.ISO_8859_1))
            flush()
        }
        return upstream
    }

    private fun httpError(output: OutputStream, status: String): Socket? {
        output.write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray(Charsets.ISO_8859_1))
        output.flush()
        return null
    }

    /** Reads up to the blank line that ends an HTTP head; null when the stream ends first. */
    private fun readHead(input: InputStream): String? {
        val bytes = ByteArrayOutputStream()
        var tail = 0
        while (bytes.size() < MAX_HEAD) {
            val b = input.read()
            if (b < 0) return null
            bytes.write(b)
            tail = (tail shl 8) or b
            if (tail == 0x0D0A0D0A) return bytes.toString("ISO-8859-1").removeSuffix("\r\n\r\n")
        }
        return null
    }

    private fun readFully(input: InputStream, count: Int): ByteArray {
        val bytes = ByteArray(count)
        var read = 0
        while (read < count) {
            val n = input.read(bytes, read, count - read)
            if (n < 0) throw IOException("Connection closed")
            read += n
        }
        return bytes
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 10_000
        const val MAX_HEAD = 64 * 1024
        val HOP_HEADERS = listOf("Proxy-Connection", "Proxy-Authorization", "Connection", "Keep-Alive")
    }
}
