package com.elmerel.obd.elm

/** What the adapter said about itself. */
data class AdapterInfo(
    val version: String,
    val protocol: String,
    val voltage: Double?,       // null if unavailable
)
