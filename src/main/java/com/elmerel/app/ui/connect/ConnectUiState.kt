package com.elmerel.app.ui.connect

import com.elmerel.app.domain.BluetoothDeviceInfo
import com.elmerel.app.domain.ConnectionState

/** What the Connect screen shows. */
data class ConnectUiState(
    val connection: ConnectionState = ConnectionState.Disconnected,
    val bluetooth: BluetoothUiState = BluetoothUiState(),
    val autoReconnect: Boolean = true,
)

data class BluetoothUiState(
    val supported: Boolean = false,
    val enabled: Boolean = false,
    val paired: List<BluetoothDeviceInfo> = emptyList(),
    val discovered: List<BluetoothDeviceInfo> = emptyList(),
    val scanning: Boolean = false,
)
