/*
 * Finds the vehicle's supported mode 01 PIDs. discover sends each bitmask query in 0x20 steps,
 * adds what parseSupportedPids decodes, and advances only while the current mask lists the next
 * query; a timeout ends the walk early.
 */
package com.elmerel.obd.pid

import com.elmerel.obd.elm.ElmConnection
import com.elmerel.obd.elm.ElmTimeoutException

/**
 * Queries PID availability bitmasks (0100 / 0120 / 0140 / 0160 / 0180 / 01A0 / 01C0).
 */
class PidDiscovery(private val connection: ElmConnection) {

    suspend fun discover(): Set<Int> {
        val supported = sortedSetOf<Int>()
        var pid = 0x00
        while (pid <= 0xC0) {
            try {
                val reply = connection.send(hexCommand(pid), RANGE_TIMEOUT_MS)
                val found = parseSupportedPids(pid, reply)
                supported += found
                // E.g. the 0100 reply must set the bit for 0x20 before 0120 is sent; at 0xC0 the
                // walk ends because 0xE0 is past the limit.
                if (pid + 0x20 !in found || pid + 0x20 > 0xC0) break
            } catch (_: ElmTimeoutException) {
                // PIDs found before the timeout are still returned.
                break
            }
            pid += 0x20
        }
        return supported
    }

    companion object {
        private const val RANGE_TIMEOUT_MS = 3000L

        /** "01" + two-uppercase-hex digit, e.g. `hexCommand(0x00)` = "0100". */
        private fun hexCommand(pid: Int): String =
            "01" + pid.toString(16).uppercase().padStart(2, '0')

        /** Parse a PID-support reply (0100 / 0120 / …) into the set of supported PIDs. */
        internal fun parseSupportedPids(base: Int, reply: String): Set<Int> {
            val prefix = "41" + base.toString(16).uppercase().padStart(2, '0')
            val supported = mutableSetOf<Int>()
            for (line in reply.lines()) {
                val normalized = line.filter { it.isLetterOrDigit() }.uppercase()
                val idx = normalized.indexOf(prefix)
                if (idx < 0) continue
                // Eight hex digits after the prefix form the 32-bit mask, MSB first: "41 00 BE 1F
                // A8 13" gives BE1FA813, whose leading B (1011) marks PIDs 0x01, 0x03 and 0x04.
                val hex = normalized.substring(idx + prefix.length).take(8)
                if (hex.length != 8) continue
                val bits = hex.toLongOrNull(16) ?: continue
                for (i in 0 until 32) {
                    if ((bits shr (31 - i)) and 1L == 1L) {
                        supported += base + i + 1
                    }
                }
            }
            return supported
        }
    }
}
