package com.elmerel.obd.elm

import com.elmerel.obd.transport.ObdTransport
import java.io.Closeable
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Sends commands to the adapter and collects replies up to the '>' prompt,
 * which is how the ELM327 signals "ready for the next command".
 */
class ElmConnection(
    private val transport: ObdTransport,
    private val logger: ObdLogger = ObdLogger.None,
) : Closeable {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Everything the adapter sends — responses AND unsolicited noise like the
     * "STOPPED" an interrupted command leaves behind — lands here, in order.
     *
     * UNLIMITED, so a transport that gets chatty can never drop a byte.
     */
    private val incoming = Channel<String>(capacity = Channel.UNLIMITED)

    // One command at a time, period. Two senders must never share the wire.
    private val mutex = Mutex()

    suspend fun open() {
        withContext(Dispatchers.IO) { transport.open() }
        logger.log("Link open: ${transport.name}")

        // Continuously drain the transport into the channel (see above).
        scope.launch { pump() }
    }

    /**
     * Drain everything the adapter sends into [incoming], for the connection's
     * whole life. Only ever touches the INPUT stream, so it can never stall a
     * write.
     */
    private fun pump() {
        val buf = ByteArray(1024)
        val cause = try {
            while (true) {
                val n = transport.input.read(buf) // blocks until bytes, or close()
                if (n < 0) break
                // ISO-8859-1 maps each byte to exactly one char, so a read that ends mid-reply
                // never splits or mangles a character. trySend cannot fail on an unlimited channel
                // until it is closed.
                if (n > 0) incoming.trySend(String(buf, 0, n, Charsets.ISO_8859_1))
            }
            IOException("Adapter closed the connection")
        } catch (e: IOException) {
            e
        }
        // Unblocks any send() still waiting, and says why.
        incoming.close(cause)
    }

    /**
     * Send one command and wait for the reply, which ends at '>'.
     *
     * [timeoutMs] is a safety net, not the normal exit. The normal exit is the
     * '>' prompt arriving.
     */
    @Throws(IOException::class)
    suspend fun send(command: String, timeoutMs: Long = DEFAULT_TIMEOUT_MS): String {
        mutex.withLock {
            // Throw away anything already waiting — leftovers from a previous
            // command that never got collected.
            //
            // Anything drained here is gone; it is never prepended to this reply.
            while (incoming.tryReceive().isSuccess) { /* discard */ }

            val started = System.nanoTime()

            withContext(Dispatchers.IO) {
                transport.output.write("$command\r".toByteArray(Charsets.US_ASCII))
                transport.output.flush()
            }

            val buffer = StringBuilder()
            try {
                // The timeout starts only after the write and flush, so a slow write is not
                // counted against it.
                withTimeout(timeoutMs) {
                    // The whole buffer is checked because '>' can arrive in the middle of a chunk.
                    // Anything after it in that chunk is dropped by cleanReply.
                    while ('>' !in buffer) {
                        // Once pump closes the channel, receive rethrows that close cause, so a
                        // dead link surfaces here as an IOException rather than a timeout.
                        buffer.append(incoming.receive()) // throws if the link dies
                    }
                }
            } catch (e: TimeoutCancellationException) {
                logger.log("$command -> TIMEOUT after $timeoutMs ms")
                throw ElmTimeoutException(command, buffer.toString())
            }

            val reply = cleanReply(command, buffer)
            // This includes the write time. For example, 2_500_000_000 ns gives 2500 ms.
            val elapsedMs = (System.nanoTime() - started) / 1_000_000
            logger.log("$command -> ${reply.replace("\n", " | ")} ($elapsedMs ms)")
            return reply
        }
    }

    override fun close() {
        // Cancelling the scope does not interrupt the blocking read in pump. Closing the transport
        // does, which lets pump close the channel.
        scope.cancel()
        try {
            transport.close()
        } catch (_: Throwable) {
        }
    }

    companion object {
        const val DEFAULT_TIMEOUT_MS = 2_500L
    }
}

/**
 * Strip everything from the raw reply except the payload.
 *
 * The adapter echoes the command and some lines start with "SEARCHING...",
 * so only data lines are kept.
 */
fun cleanReply(command: String, raw: CharSequence): String {
    // Whitespace is removed so an echo of "01 0C" still matches "010C". Case is compared in the
    // filter below.
    val commandIgnoringCase = command.filterNot { it.isWhitespace() }

    // For example, "010C\rSEARCHING...\r41 0C 1A F8\r\r>" becomes "41 0C 1A F8". A data line equal
    // to the command is dropped too.
    return raw
        .toString()
        .substringBefore('>')                       // drop the prompt itself
        .replace("\u0000", "")
        .split('\r', '\n')
        .map { it.trim().removePrefix("SEARCHING...").trim() }
        .filter { it.isNotEmpty() }
        .filterNot { it.filterNot(Char::isWhitespace).equals(commandIgnoringCase, ignoreCase = true) }
        .joinToString("\n")
}
