package com.elmerel.obd.demo

import com.elmerel.obd.transport.ObdTransport
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue

/**
 * A self-contained [ObdTransport] that feeds the app a simulated vehicle.
 */
class DemoTransport(
    private val latencyMs: Long = 20,
    private val responder: (String) -> String? = SimulatedEcu()::reply,
) : ObdTransport {
    override val name: String = "Demo vehicle"

    // Bytes on their way to the app, one at a time, like a serial line.
    // The queue carries the raw byte value, or EOF to mark the end of the stream.
    private val toApp = LinkedBlockingQueue<Int>()

    override val input: InputStream =
        object : InputStream() {
            override fun read(): Int {
                // Already a byte, and EOF is -1, so the queue value is the stream value as-is.
                return toApp.take()
            }

            // Blocks for the first byte, then drains whatever is already queued, stopping at EOF.
            // Returns -1 at end of stream.
            override fun read(
                b: ByteArray,
                off: Int,
                len: Int,
            ): Int {
                if (len == 0) return 0
                val first = toApp.take()
                // An EOF that arrives as the first byte is consumed here and reported as -1.
                if (first == EOF) return EOF
                b[off] = first.toByte()
                var n = 1
                while (n < len) {
                    // Peek before poll so an EOF marker stays queued, and a later read returns -1
                    // instead of the end being folded into a short count.
                    val next = toApp.peek() ?: break
                    if (next == EOF) break
                    toApp.poll()
                    b[off + n] = next.toByte()
                    n++
                }
                return n
            }
        }

    override val output: OutputStream =
        object : OutputStream() {
            private val pending = StringBuilder()

            override fun write(b: Int) {
                // Each written byte becomes one char, so only single-byte characters come through
                // intact. A carriage return ends the command.
                val c = b.toChar()
                if (c == '\r') {
                    val command = pending.toString().also { pending.clear() }
                    // The delay runs on the writing thread, so writing the terminating carriage
                    // return blocks for latencyMs.
                    if (latencyMs > 0) Thread.sleep(latencyMs)
                    // A null reply sends nothing back, not even the prompt.
                    val reply = responder(command) ?: return
                    // Real adapters frame a reply with a prompt; the client strips it.
                    for (ch in "$reply\r\r>") toApp.put(ch.code)
                } else pending.append(c)
            }
        }

    override fun open() = Unit

    override fun close() {
        // Wakes any reader blocked in take() so it sees end of stream.
        toApp.put(EOF)
    }

    private companion object {
        const val EOF = -1
    }
}
