package com.elmerel.obd.elm

/**
 * What the stack says about itself and the adapter.
 */
fun interface ObdLogger {
    /**
     * None drops every message, so callers need not supply a logger.
     */
    fun log(message: String)

    companion object {
        val None = ObdLogger {}
    }
}
