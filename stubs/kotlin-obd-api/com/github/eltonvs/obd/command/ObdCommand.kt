// Stand-in for kotlin-obd-api (com.github.eltonvs:kotlin-obd-api), which no registry reachable
// here serves: only the members ElmeRel calls, written from those callers.
package com.github.eltonvs.obd.command

/** One adapter request: [rawCommand] is what goes on the wire. */
abstract class ObdCommand {
    abstract val name: String
    abstract val mode: String
    abstract val pid: String
    open val defaultUnit: String = ""
    open val rawCommand: String get() = mode + pid

    /**
     * Decodes a reply that starts with the response header ("41" and the PID for mode 01).
     * Data that is short or not hex throws.
     */
    fun handleResponse(rawResponse: ObdRawResponse): ObdResponse {
        val data = rawResponse.value.filterNot(Char::isWhitespace).drop(mode.length + pid.length)
        val bytes = data.chunked(2).map { it.toInt(16) }
        return ObdResponse(decode(bytes).toString())
    }

    protected open fun decode(bytes: List<Int>): Double =
        throw UnsupportedOperationException("$name carries no value")
}

/** A mode 01 (current data) request, decoded with its SAE J1979 [formula]. */
abstract class Mode01Command(
    override val name: String,
    override val pid: String,
    override val defaultUnit: String,
    private val formula: (List<Int>) -> Double,
) : ObdCommand() {
    override val mode = "01"
    override fun decode(bytes: List<Int>) = formula(bytes)
}

/** An ELM327 AT command: "AT" and its [pid], e.g. "ATZ". */
abstract class ATCommand(override val name: String, override val pid: String) : ObdCommand() {
    override val mode = "AT"
}

class ObdRawResponse(val value: String, val elapsedTime: Long)

class ObdResponse(val value: String)

enum class Switcher(val value: Int) { OFF(0) }

enum class AdaptiveTimingMode(val value: Int) { AUTO_1(1) }

enum class ObdProtocols(val value: String) { AUTO("0") }

/** A, the first data byte. */
internal fun a(bytes: List<Int>) = bytes[0].toDouble()

/** 256A + B, the first two data bytes as one number. */
internal fun ab(bytes: List<Int>) = 256.0 * bytes[0] + bytes[1]

/** A as a percentage of 255. */
internal fun percent(bytes: List<Int>) = a(bytes) * 100 / 255
