package com.elmerel.app.data

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.obd.transport.ObdTransport
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Transport over a classic-Bluetooth (SPP / RFCOMM) socket.
 *
 * Tries a series of connection strategies in order: the standard SPP UUID sockets
 * (secure, then insecure) and finally a hidden-API channel-1 socket that bypasses
 * the SDP lookup. The first that yields a connected socket wins.
 */
class BluetoothTransport(
    private val adapter: BluetoothAdapter,
    private val target: ConnectionTarget.Bluetooth,
) : ObdTransport {

    private var socket: BluetoothSocket? = null
    override val name = "Bluetooth ${target.name} (${target.address})"

    override fun open() {
        if (!adapter.isEnabled) throw IOException("Bluetooth is turned off")
        val device = adapter.getRemoteDevice(target.address)
        // An active discovery scan slows or disrupts RFCOMM connects, so it is stopped before any
        // attempt.
        adapter.cancelDiscovery()

        var lastError: IOException? = null
        for (strategy in socketStrategies) {
            val candidate = try {
                strategy(device)
            } catch (_: ReflectiveOperationException) {
                // lastError is not set here, so a reflective failure never hides an earlier
                // connect error.
                continue // socket factory unavailable on this device; try next
            }
            try {
                candidate.connect()
                socket = candidate
                return // connected
            } catch (e: IOException) {
                lastError = e
                // Each failed socket is closed before the next strategy so none is left holding
                // the link.
                runCatching { candidate.close() }
            }
        }
        // Reached only if every strategy failed; if each one threw a reflective error, lastError
        // stays null and the message ends in "null".
        throw IOException(
            "Could not connect to ${target.name}: ${lastError?.message}",
            lastError,
        )
    }

    /**
     * Throws IllegalStateException unless open() succeeded.
     */
    override val input: InputStream get() = checkNotNull(socket).inputStream
    override val output: OutputStream get() = checkNotNull(socket).outputStream
    override fun close() { socket?.close() }

    private companion object {
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        val socketStrategies: List<(BluetoothDevice) -> BluetoothSocket> = listOf(
            // 1. Documented secure RFCOMM socket (uses the service record).
            { dev -> dev.createRfcommSocketToServiceRecord(SPP_UUID) },
            // 2. Insecure variant of the same standard UUID socket.
            { dev -> dev.createInsecureRfcommSocketToServiceRecord(SPP_UUID) },
            // 3. Hidden-API channel-1 socket: bypasses SDP/UUID entirely.
            { dev ->
                val method = dev.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                // Channel 1 is fixed; no SDP lookup confirms the device serves SPP there.
                method.invoke(dev, 1) as BluetoothSocket
            },
        )
    }
}
