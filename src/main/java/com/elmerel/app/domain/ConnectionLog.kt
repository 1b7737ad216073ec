package com.elmerel.app.domain

import com.elmerel.obd.elm.ObdLogger
import kotlinx.coroutines.flow.StateFlow

/** An [ObdLogger] that also exposes the lines it has logged. */
interface ConnectionLog : ObdLogger {
    /**
     * Lines are in append order, oldest first.
     */
    val lines: StateFlow<List<String>>
}
