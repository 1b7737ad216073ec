package com.elmerel.app.domain

import kotlinx.coroutines.flow.StateFlow

/**
 * The seam between the UI layer and the OBD implementations. Connect/disconnect and
 * observation go through this interface.
 */
interface ObdRepository {
    /**
     * Both are StateFlows, so a new collector gets the current value at once.
     */
    val connectionState: StateFlow<ConnectionState>
    val liveValues: StateFlow<List<LiveValue>>

    /** Starts a connection to [target]. */
    fun connect(target: ConnectionTarget)

    fun disconnect()
}
