package com.elmerel.obd.pid

/**
 * Builds ordered poll rounds: high-priority PIDs every round, one low-priority per round
 * rotating cursor.
 */
class PollScheduler(pids: List<LivePid>) {

    private val high = pids.filter { it.priority == PollPriority.HIGH }.toMutableList()
    private val low = pids.filter { it.priority == PollPriority.LOW }.toMutableList()
    private var lowCursor = 0

    fun nextRound(): List<LivePid> {
        if (low.isEmpty()) return high.toList()
        // The modulo keeps the cursor in range after remove() shrinks low; with three LOW PIDs,
        // rounds take index 0, 1, 2, then 0.
        return high + low[lowCursor++ % low.size]
    }

    fun remove(pid: LivePid) {
        high.remove(pid)
        low.remove(pid)
    }
}
