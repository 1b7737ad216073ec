/*
 * Carries OBD-II bytes over one TCP socket that open() must connect before the streams are used; a
 * closed socket cannot reconnect, so reconnecting needs a new instance.
 */
package com.elmerel.obd.transport

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

/** OBD-II over Wi-Fi via a TCP socket (typical ELM327 Wi-Fi dongle: 192.168.0.10:35000). */
class TcpTransport(
    private val host: String,
    private val port: Int,
    private val connectTimeoutMs: Int = 5000,
) : ObdTransport {

    private val socket = Socket()

    override val name: String = "WiFi $host:$port"

    /**
     * Throws until open() has connected the socket.
     */
    override val input: InputStream get() = socket.getInputStream()
    override val output: OutputStream get() = socket.getOutputStream()

    override fun open() {
        // Turns off Nagle buffering so short commands go out at once.
        socket.tcpNoDelay = true
        socket.connect(InetSocketAddress(host, port), connectTimeoutMs)
    }

    override fun close() {
        socket.close()
    }

    companion object {
        const val DEFAULT_HOST = "192.168.0.10"
        const val DEFAULT_PORT = 35000
    }
}
