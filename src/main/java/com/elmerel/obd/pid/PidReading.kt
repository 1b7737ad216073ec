/*
 * Pairs a live PID with one numeric value read for it.
 */
package com.elmerel.obd.pid

data class PidReading(
    val pid: LivePid,
    val value: Double,
)
