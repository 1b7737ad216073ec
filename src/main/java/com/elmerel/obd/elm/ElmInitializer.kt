package com.elmerel.obd.elm

import com.github.eltonvs.obd.command.AdaptiveTimingMode
import com.github.eltonvs.obd.command.ObdCommand
import com.github.eltonvs.obd.command.ObdProtocols
import com.github.eltonvs.obd.command.Switcher
import com.github.eltonvs.obd.command.at.AdapterVoltageCommand
import com.github.eltonvs.obd.command.at.DescribeProtocolCommand
import com.github.eltonvs.obd.command.at.ResetAdapterCommand
import com.github.eltonvs.obd.command.at.SelectProtocolCommand
import com.github.eltonvs.obd.command.at.SetAdaptiveTimingCommand
import com.github.eltonvs.obd.command.at.SetEchoCommand
import com.github.eltonvs.obd.command.at.SetHeadersCommand
import com.github.eltonvs.obd.command.at.SetLineFeedCommand
import com.github.eltonvs.obd.command.at.SetSpacesCommand

/**
 * Brings a freshly connected adapter into a known, ready state:
 *
 *  1. ATZ — reset, retried a few times.
 *  2. ATE0 / ATL0 / ATS0 / ATH0 — echo, line feed, spaces, headers off.
 *  3. ATAT1 — adaptive timing.
 *  4. ATSP0 — protocol auto-detection.
 *  5. A `0100` probe drives the search; if it fails, each protocol from
 *     [FALLBACK_PROTOCOLS] is tried explicitly.
 */
class ElmInitializer(
    private val connection: ElmConnection,
    private val logger: ObdLogger = ObdLogger.None,
) {

    /**
     * Order matters: the setup commands need an adapter that has just reset, and the protocol is
     * read only after the vehicle has answered.
     */
    suspend fun initialize(): AdapterInfo {
        val adapterId = reset()
        setupCommands.forEach { configure(it) }
        connectToVehicle()

        // A protocol found by the automatic search is reported with an "AUTO, " prefix, which is
        // stripped. A blank reply becomes "Unknown".
        val protocol = connection.send(DescribeProtocolCommand().rawCommand)
            .removePrefix("AUTO, ")
            .ifBlank { "Unknown" }
        val voltage = parseVoltage(connection.send(AdapterVoltageCommand().rawCommand))
        return AdapterInfo(adapterId, protocol, voltage)
    }

    private suspend fun reset(): String {
        repeat(RESET_ATTEMPTS) { attempt ->
            try {
                val lines = connection.send(ResetAdapterCommand().rawCommand, RESET_TIMEOUT_MS).lines()
                // Prefer the last line naming the ELM chip; otherwise keep whatever the adapter answered last.
                return lines.lastOrNull { it.contains("ELM", ignoreCase = true) }
                    ?: lines.lastOrNull().orEmpty().ifBlank { "Unknown adapter" }
            } catch (_: ElmTimeoutException) {
                logger.log("Reset attempt ${attempt + 1}/$RESET_ATTEMPTS timed out")
            }
        }
        // This is reached only after all three attempts have timed out. Any other exception ends
        // the reset at once.
        throw AdapterNotRespondingException()
    }

    /** Best-effort setup command: a negative answer is worth a log line, not a crash. */
    private suspend fun configure(command: ObdCommand) {
        // A timeout counts as an empty reply, so it is logged and not thrown. Other exceptions
        // still propagate.
        val reply = try {
            connection.send(command.rawCommand)
        } catch (_: ElmTimeoutException) {
            ""
        }
        if (!reply.contains("OK", ignoreCase = true)) {
            logger.log("${command.name} not acknowledged ('$reply'), continuing")
        }
    }

    private suspend fun connectToVehicle() {
        if (probe()) return
        logger.log("Automatic protocol search failed, trying protocols one by one")
        for (protocol in FALLBACK_PROTOCOLS) {
            // The ATTP reply is not checked; only the probe that follows decides.
            connection.send("ATTP$protocol")
            if (probe()) return
        }
        throw VehicleNotRespondingException()
    }

    /** True when the vehicle answers the supported-PIDs request; a timeout counts as no answer. */
    private suspend fun probe(): Boolean = try {
        // Whitespace is removed so that "41 00" still matches if the spaces-off command was not
        // acknowledged.
        connection.send("0100", PROBE_TIMEOUT_MS).lines().any { line ->
            line.filterNot(Char::isWhitespace).contains("4100")
        }
    } catch (_: ElmTimeoutException) {
        false
    }

    companion object {
        private const val RESET_ATTEMPTS = 3
        private const val RESET_TIMEOUT_MS = 5_000L
        private const val PROBE_TIMEOUT_MS = 12_000L

        /**
         * Protocols are tried in this order, and the first one the vehicle answers on is kept.
         */
        private val FALLBACK_PROTOCOLS = listOf('6', '7', '8', '9', '5', '4', '3', '1', '2')

        private val setupCommands = listOf(
            SetEchoCommand(Switcher.OFF),
            SetLineFeedCommand(Switcher.OFF),
            SetSpacesCommand(Switcher.OFF),
            SetHeadersCommand(Switcher.OFF),
            SetAdaptiveTimingCommand(AdaptiveTimingMode.AUTO_1),
            SelectProtocolCommand(ObdProtocols.AUTO),
        )

        /** Takes the first number in the ATRV reply as the voltage. */
        internal fun parseVoltage(reply: String): Double? =
            Regex("""\d+(\.\d+)?""").find(reply)?.value?.toDoubleOrNull()
    }
}
