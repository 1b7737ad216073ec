/*
 * Describes three ways to reach an adapter, each with a display label.
 */
package com.elmerel.app.domain

/** Where to connect to reach the adapter. */
sealed interface ConnectionTarget {
    data class Bluetooth(val address: String, val name: String) : ConnectionTarget
    data class Wifi(val host: String, val port: Int) : ConnectionTarget
    data object Demo : ConnectionTarget

    val label: String
        get() = when (this) {
            is Bluetooth -> name
            is Wifi -> "$host:$port"
            Demo -> "Demo vehicle"
        }
}
