package com.elmerel.obd.pid

import com.github.eltonvs.obd.command.ObdCommand
import com.github.eltonvs.obd.command.ObdRawResponse
import java.io.IOException

/** Descriptor for a single live-data PID. */
class LivePid(
    val command: ObdCommand,
    val min: Double,
    val max: Double,
    val priority: PollPriority = PollPriority.LOW,
    val decimals: Int = 0
) {
    /** Stable identifier — the full request string (mode + PID). */
    val id: String = command.mode + command.pid

    /** Numeric PID, parsed from its hex form. */
    val number: Int = command.pid.toInt(16)

    val name: String get() = command.name
    val unit: String get() = command.defaultUnit

    /** Substring marking a positive reply ("4" + last mode digit + PID, e.g. "41" + PID). */
    private val responseMarker = "4" + command.mode.last() + command.pid

    /**
     * Decode a raw adapter reply into a numeric value, tolerant of concatenated
     * frames and noise lines. Returns null when no clean response is present.
     */
    @Throws(IOException::class)
    fun decode(reply: String): Double? {
        // Removing whitespace lets spaced replies match, e.g. "41 0C 1A F8" becomes "410C1AF8".
        val cleaned = reply.lines()
            .map { line -> line.filterNot { it.isWhitespace() }.uppercase() }
        val hit = cleaned.firstOrNull { it.contains(responseMarker) } ?: return null
        // Anything before the marker, such as an echo, is cut; only the first line holding the
        // marker is used.
        val frame = hit.substring(hit.indexOf(responseMarker))
        // A bare marker with no data bytes counts as no data.
        if (frame.length == responseMarker.length) return null
        return try {
            // Commas become dots so values written with a decimal comma parse; a decode or parse
            // failure yields null rather than throwing.
            command.handleResponse(ObdRawResponse(frame, 0L)).value.replace(',', '.').toDoubleOrNull()
        } catch (_: RuntimeException) {
            null
        }
    }
}
