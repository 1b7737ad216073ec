/*
 * Click handler that asks the view model to connect to one device, passing its address and name as
 * a Bluetooth target.
 */
package com.elmerel.app.ui.connect

import com.elmerel.app.domain.BluetoothDeviceInfo
import com.elmerel.app.domain.ConnectionTarget

internal class BluetoothConnectAction(
    private val viewModel: ConnectViewModel,
    private val device: BluetoothDeviceInfo
) : () -> Unit {

    override fun invoke() {
        viewModel.connect(ConnectionTarget.Bluetooth(device.address, device.name))
    }
}
