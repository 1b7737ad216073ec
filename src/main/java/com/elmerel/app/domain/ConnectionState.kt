/*
 * Models the adapter link as one of four states; all but Disconnected carry the target they
 * concern.
 */
package com.elmerel.app.domain

import com.elmerel.obd.elm.AdapterInfo

sealed interface ConnectionState {
    data object Disconnected : ConnectionState
    data class Connecting(val target: ConnectionTarget, val attempt: Int) : ConnectionState
    /**
     * Pairs the target with adapter info and a count of supported PIDs.
     */
    data class Connected(
        val target: ConnectionTarget,
        val adapter: AdapterInfo,
        val supportedPidCount: Int
    ) : ConnectionState
    data class Failed(val target: ConnectionTarget, val message: String) : ConnectionState
}
