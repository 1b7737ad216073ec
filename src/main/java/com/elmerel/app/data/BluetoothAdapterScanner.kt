package com.elmerel.app.data

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import com.elmerel.app.domain.AdapterScanner
import com.elmerel.app.domain.BluetoothDeviceInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The phone's Bluetooth adapter; null when it has none. */
fun bluetoothAdapter(context: Context): BluetoothAdapter? =
    context.getSystemService(BluetoothManager::class.java)?.adapter

/**
 * [AdapterScanner] over the phone's adapter. Callers hold the Bluetooth permissions before
 * [discover]; without them the bonded devices read as none.
 */
@SuppressLint("MissingPermission")
class BluetoothAdapterScanner @Inject constructor(
    @ApplicationContext private val context: Context,
) : AdapterScanner {

    override fun isBluetoothSupported(): Boolean = bluetoothAdapter(context) != null

    override fun isBluetoothEnabled(): Boolean = bluetoothAdapter(context)?.isEnabled == true

    override fun pairedDevices(): List<BluetoothDeviceInfo> = try {
        bluetoothAdapter(context)?.bondedDevices.orEmpty().map { it.toInfo() }
    } catch (_: SecurityException) {
        emptyList()
    }

    /** The devices a discovery scan finds; ends when discovery finishes, cancels it when collection stops. */
    override fun discover(): Flow<BluetoothDeviceInfo> = callbackFlow {
        val adapter = bluetoothAdapter(context)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND ->
                        IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                            ?.let { trySend(it.toInfo()) }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> channel.close()
                }
            }
        }
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND).apply { addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED) }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        if (adapter?.startDiscovery() != true) channel.close()
        awaitClose {
            adapter?.cancelDiscovery()
            context.unregisterReceiver(receiver)
        }
    }

    private fun BluetoothDevice.toInfo() =
        BluetoothDeviceInfo(address, name ?: address, bondState == BluetoothDevice.BOND_BONDED)
}
