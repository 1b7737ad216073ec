package com.elmerel.app.domain

/** A Bluetooth device as surfaced by [AdapterScanner]. */
data class BluetoothDeviceInfo(val address: String, val name: String, val paired: Boolean)
