/*
 * Maps a connection target to a new transport: Wi-Fi gets a TCP transport to the target's host and
 * port, Bluetooth needs the device's adapter, and Demo gets a demo transport.
 */
package com.elmerel.app.data

import android.content.Context
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.obd.demo.DemoTransport
import com.elmerel.obd.transport.ObdTransport
import com.elmerel.obd.transport.TcpTransport
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds a fresh transport for every connect attempt.
 */
@Singleton
class TransportFactory @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    @Throws(IOException::class)
    fun create(target: ConnectionTarget): ObdTransport = when (target) {
        is ConnectionTarget.Wifi -> TcpTransport(target.host, target.port)
        is ConnectionTarget.Bluetooth -> {
            // With no adapter, connecting fails with IOException before any transport is built.
            val adapter = bluetoothAdapter(context)
                ?: throw IOException("This device has no Bluetooth")
            BluetoothTransport(adapter, target)
        }
        ConnectionTarget.Demo -> DemoTransport()
    }
}
