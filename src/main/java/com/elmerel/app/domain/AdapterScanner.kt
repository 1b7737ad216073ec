package com.elmerel.app.domain

import kotlinx.coroutines.flow.Flow

/** Lists Bluetooth adapters — paired and discovered. */
interface AdapterScanner {

    fun isBluetoothSupported(): Boolean

    fun isBluetoothEnabled(): Boolean

    /**
     * Returns a snapshot list, unlike discover, which emits devices as found.
     */
    fun pairedDevices(): List<BluetoothDeviceInfo>

    /** Discovers nearby devices. */
    fun discover(): Flow<BluetoothDeviceInfo>
}
