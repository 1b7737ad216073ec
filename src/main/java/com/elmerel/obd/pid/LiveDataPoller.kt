package com.elmerel.obd.pid

import com.elmerel.obd.elm.ElmConnection
import com.elmerel.obd.elm.ElmTimeoutException
import com.elmerel.obd.elm.ObdLogger
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Polls PIDs against an ElmConnection and emits readings as a Flow.
 *
 * The loop is adaptive: every decoded value shrinks the inter-PID gap toward
 * zero, and every timeout widens it (up to MAX_GAP_MS). After
 * MAX_CONSECUTIVE_TIMEOUTS timeouts in a row the flow fails with an IOException.
 * A PID that yields no usable data MAX_MISSES times in a row is dropped from
 * the rotation.
 */
class LiveDataPoller(
    private val connection: ElmConnection,
    private val pids: List<LivePid>,
    private val logger: ObdLogger = ObdLogger.None
) {
    fun readings(): Flow<PidReading> = flow {
        val scheduler = PollScheduler(pids)
        val missCounts = mutableMapOf<String, Int>()
        var gapMs = 0L
        var consecutiveTimeouts = 0

        while (true) {
            val batch = scheduler.nextRound()
            if (batch.isEmpty()) {
                delay(IDLE_DELAY_MS)
                continue
            }
            for (pid in batch) {
                var value: Double? = null
                try {
                    val raw = connection.send(pid.id, PID_TIMEOUT_MS)
                    value = pid.decode(raw)
                    // Only a completed send resets the timeout streak, even when decoding then
                    // yields null.
                    consecutiveTimeouts = 0
                } catch (e: ElmTimeoutException) {
                    // The streak spans PIDs and rounds, so the fifth timeout in a row ends the
                    // flow whichever PIDs timed out.
                    consecutiveTimeouts++
                    if (consecutiveTimeouts >= MAX_CONSECUTIVE_TIMEOUTS) {
                        throw IOException("Adapter stopped responding", e)
                    }
                    // A timeout leaves value null, so it also counts as a miss for this PID. The
                    // gap rises 20 ms per timeout (capped at 100) but falls only 1 ms per reading,
                    // so one timeout takes 20 readings to undo.
                    gapMs = (gapMs + GAP_STEP_UP_MS).coerceAtMost(MAX_GAP_MS)
                }
                if (value != null) {
                    // Clearing the count means only misses in a row lead to a drop.
                    missCounts.remove(pid.id)
                    gapMs = (gapMs - GAP_STEP_DOWN_MS).coerceAtLeast(0)
                    emit(PidReading(pid, value))
                } else {
                    // merge returns the updated count, which is never null here because the value
                    // given is 1.
                    val misses = missCounts.merge(pid.id, 1, Int::plus)!!
                    if (misses >= MAX_MISSES) {
                        logger.log("${pid.id} ${pid.name}: no usable data ${MAX_MISSES} times, dropped from polling")
                        scheduler.remove(pid)
                    }
                }
                // The gap follows every PID, misses included.
                if (gapMs > 0) delay(gapMs)
            }
        }
    }

    companion object {
        private const val PID_TIMEOUT_MS = 1500L
        private const val MAX_CONSECUTIVE_TIMEOUTS = 5
        private const val MAX_MISSES = 3
        private const val GAP_STEP_UP_MS = 20L
        private const val GAP_STEP_DOWN_MS = 1L
        private const val MAX_GAP_MS = 100L
        private const val IDLE_DELAY_MS = 1000L
    }
}
