package com.elmerel.obd.demo

import java.util.Locale
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A tiny ELM327 + OBD-II simulator: just enough to drive the demo dashboard and exercise the
 * protocol layer end to end. [clock] supplies the time the simulated drive cycle follows.
 *
 * Handles the AT setup commands a real session sends and mode 01 PIDs and bitmaps. The values
 * are a plausible drive cycle, not tied to any real car.
 */
class SimulatedEcu(
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private val startedAt = clock()

    /** A response line for [command]; "?" when the command is not understood. */
    fun reply(command: String): String {
        // Spacing and case are normalised, so "01 0c" and "010C" are the same request.
        val cmd = command.filterNot { it.isWhitespace() }.uppercase()
        return when {
            cmd == "ATZ" || cmd == "ATI" -> "ELM327 v1.5"
            cmd == "ATRV" -> String.format(Locale.US, "%.1fV", state().voltage)
            cmd == "ATDP" -> "AUTO, ISO 15765-4 (CAN 11/500)"
            // This must stay after the specific AT commands above, or they would answer OK.
            cmd.startsWith("AT") -> "OK" // every other setup command is accepted
            // Only single-PID requests with exactly two hex digits are handled; "010C0D" or "01ZZ"
            // gives "?".
            cmd.length == 4 && cmd.startsWith("01") ->
                cmd
                    .substring(2)
                    .toIntOrNull(16)
                    ?.let { mode01(it) } ?: "?"
            else -> "?"
        }
    }

    private fun mode01(pid: Int): String {
        val data =
            when {
                // 0x00 always answers. Other multiples of 0x20 answer only when listed in
                // SUPPORTED, so 0x60 gives NO DATA.
                pid % 0x20 == 0 -> supportBitmap(pid) // 00 / 20 / 40 / 60 / 80 / A0
                else -> encode(pid, state())
            } ?: return "NO DATA"
        return "41" + hex(pid, 1) + data
    }

    /** The 4 support-bitmap bytes for the 32 PIDs following [base]. */
    private fun supportBitmap(base: Int): String? {
        if (base != 0 && base !in SUPPORTED) return null
        var bits = 0L
        // PID base+1 maps to bit 31 and base+32 to bit 0. With base 0, PID 0x04 sets bit 28 and
        // 0x20 sets bit 0, which chains to the next bitmap.
        for (i in 0 until 32) if (base + i + 1 in SUPPORTED) bits = bits or (1L shl (31 - i))
        return bits.toString(16).uppercase().padStart(8, '0')
    }

    /** The data half of a mode 01 response, for the PIDs in [SUPPORTED]; null otherwise. */
    private fun encode(
        pid: Int,
        s: State,
    ): String? =
        when (pid) {
            // hex rounds first, then clamps to the byte width, so negative values send 00 and
            // oversize ones saturate, e.g. 300 becomes "FF".
            0x04 -> hex(s.load * 2.55, 1) // engine load
            0x05 -> hex(s.coolant + 40, 1) // coolant temp
            0x06 -> hex(128 + s.shortTrim * 1.28, 1) // short-term fuel trim
            0x07 -> hex(129.92, 1) // long-term fuel trim: reads a little lean
            0x0B -> hex(30 + s.load * 0.7, 1) // intake MAP: tracks load
            // For example, 1726 rpm gives 6904, sent as "1AF8".
            0x0C -> hex(s.rpm * 4, 2) // A*256+B → rpm = value / 4
            0x0D -> hex(s.speed, 1)
            // Decoded as A/2 - 64, this reads as 10 + rpm/400 degrees.
            0x0E -> hex((10 + s.rpm / 400 + 64) * 2, 1)
            0x0F -> hex(68.0, 1) // intake air temperature
            0x10 -> hex(s.maf * 100, 2) // A*256+B → g/s * 100
            0x11 -> hex(s.throttle * 2.55, 1)
            0x2F -> hex(158.1, 1) // fuel level
            0x33 -> hex(101.0, 1) // barometric pressure, kPa
            0x42 -> hex(s.voltage * 1000, 2) // control module voltage, volts*1000
            0x46 -> hex(62.0, 1) // ambient air temperature
            0x5C -> hex(s.coolant + 5 + 40, 1) // oil temp runs 5 degrees above coolant
            0x5E -> hex(s.maf * 0.331 * 20, 2) // fuel rate in L/h, z*0.05
            else -> null
        }

    /**
     * One point in a repeating drive cycle. Speed leads rpm through a crude gear model; throttle
     * leads load. Derived fields ride along with their driver.
     */
    private fun state(): State {
        val t = (clock() - startedAt) / 1000.0
        // The cycle repeats every 16π s, about 50 s. Speed swings up to 130 km/h and is held at 0
        // while sin(phase) is below -55/75.
        val phase = t / 8

        val dip = max(0.0, cos(phase))
        val speed = max(0.0, 55 + 75 * sin(phase))

        // Gear from speed, then rpm with an idle floor of 820.
        val gear = GEAR_UPSHIFT_KMH.indexOfFirst { speed < it }.let { if (it < 0) GEAR_UPSHIFT_KMH.size else it }
        // The wobble is added after the floor, so idle reads roughly 795 to 845 rpm.
        val rpm = max(820.0, speed / KMH_PER_1000_RPM[gear] * 1000) + 25 * sin(t * 3)

        val throttle = 14 + dip * 45
        return State(
            speed = speed,
            rpm = rpm,
            throttle = throttle,
            load = 18 + throttle * 0.9,
            coolant = (20 + t * 0.6).coerceAtMost(91.0),
            maf = rpm / 1000 * (18 + throttle * 0.9) / 100 * 12, // g/s, vaguely volumetric
            shortTrim = sin(t / 3) * 2.5,
            voltage = 14.1 + sin(t / 5) * 0.15,
        )
    }

    private class State(
        val speed: Double,
        val rpm: Double,
        val throttle: Double,
        val load: Double,
        val coolant: Double,
        val maf: Double,
        val shortTrim: Double,
        val voltage: Double,
    )

    companion object {
        /** The mode 01 PIDs this ECU implements; the bitmaps advertise support from this set. */
        val SUPPORTED = setOf(0x04, 0x05, 0x06, 0x07, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x20, 0x2F, 0x33, 0x40, 0x42, 0x46, 0x5C, 0x5E)
        private val GEAR_UPSHIFT_KMH = listOf(20.0, 40.0, 65.0, 90.0, 115.0)
        /**
         * This needs one entry more than GEAR_UPSHIFT_KMH, because indexOfFirst gives -1 above 115
         * km/h, which maps to index 5.
         */
        private val KMH_PER_1000_RPM = listOf(8.0, 14.0, 21.0, 29.0, 37.0, 46.0)

        /** Two uppercase hex digits per byte, rounded, clamped to the byte width and left-padded. */
        private fun hex(
            value: Number,
            bytes: Int,
        ): String = value.toDouble().roundToInt().toLong().coerceIn(0, (1L shl (bytes * 8)) - 1).toString(16).uppercase().padStart(bytes * 2, '0')
    }
}
