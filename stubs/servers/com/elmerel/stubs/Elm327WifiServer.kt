// Stand-in for an ELM327 Wi-Fi adapter: a TCP server on this machine that answers each command as
// the project's SimulatedEcu does, framed as DemoTransport frames it (reply, blank line, prompt).
// Start: Elm327WifiServerKt [port], 35000 by default.
package com.elmerel.stubs

import com.elmerel.obd.demo.SimulatedEcu
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/** Listens on 127.0.0.1:[port] (0 picks a free one) until the returned socket is closed. */
fun startElm327WifiServer(port: Int = 35000): ServerSocket {
    val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    thread(isDaemon = true, name = "elm327-wifi") {
        while (!server.isClosed) {
            val client = runCatching { server.accept() }.getOrNull() ?: break
            thread(isDaemon = true) { serve(client) }
        }
    }
    return server
}

private fun serve(client: Socket) = client.use {
    val ecu = SimulatedEcu()
    val input = client.getInputStream()
    val output = client.getOutputStream()
    val command = StringBuilder()
    while (true) {
        val b = input.read()
        if (b < 0) break
        if (b.toChar() != '\r') {
            command.append(b.toChar())
            continue
        }
        output.write("${ecu.reply(command.toString())}\r\r>".toByteArray(Charsets.US_ASCII))
        output.flush()
        command.clear()
    }
}

fun main(args: Array<String>) {
    val server = startElm327WifiServer(args.firstOrNull()?.toInt() ?: 35000)
    println("ELM327 Wi-Fi stand-in listening on 127.0.0.1:${server.localPort}")
    Thread.currentThread().join()
}
