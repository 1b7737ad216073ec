/*
 * Drives the connect screen under Robolectric with Bluetooth faked through shadows. The adapter is
 * switched on, one bonded device is listed before any scan, and a second device arrives as an
 * ACTION_FOUND broadcast after the scan is tapped. A daemon thread plays the far end of the bonded
 * device's RFCOMM socket: it collects bytes until a carriage return, then answers each command
 * with SimulatedEcu's reply, a blank line and a '>' prompt. The second test grants nothing and
 * never enables the adapter, so the screen must ask for both.
 */
package com.elmerel.app

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.elmerel.app.ui.connect.scanPermissions
import com.elmerel.obd.demo.SimulatedEcu
import java.util.UUID
import kotlin.concurrent.thread
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Taken from the app's BluetoothManager; the !! fails construction of the test if that service
     * is absent.
     */
    private val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter

    /**
     * Name and bond state are set on the device's shadow, which is what the app reads back through
     * this BluetoothDevice.
     */
    private fun device(address: String, name: String, bonded: Boolean): BluetoothDevice =
        adapter.getRemoteDevice(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setBondState(if (bonded) BluetoothDevice.BOND_BONDED else BluetoothDevice.BOND_NONE)
        }

    @Before
    fun reset() = resetSettings()

    @Test
    fun listsBondedAndFoundDevicesAndConnectsOverRfcomm() {
        // Granted before launchApp, so the screen opens on the device list instead of asking for
        // access as in the second test.
        shadowOf(app as ElmeRelApp).grantPermissions(*scanPermissions)
        shadowOf(adapter).setEnabled(true)
        val paired = device("00:1D:A5:00:00:01", "OBDII", bonded = true)
        shadowOf(adapter).setBondedDevices(setOf(paired))
        // The RFCOMM socket the app will get: its far end answers as the simulated ECU.
        val socket = shadowOf(paired.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
        thread(isDaemon = true) {
            val ecu = SimulatedEcu()
            val command = StringBuilder()
            val fromApp = socket.outputStreamSink
            val toApp = socket.inputStreamFeeder
            while (true) {
                // read() gives -1 at end of stream, which ends the loop and with it the thread.
                val c = fromApp.read().takeIf { it >= 0 }?.toChar() ?: break
                // A carriage return ends a command; the reply is framed with a blank line and a
                // prompt, and the buffer is cleared for the next command.
                if (c != '\r') command.append(c) else toApp.write("${ecu.reply(command.toString())}\r\r>".toByteArray()).also { command.clear() }
            }
        }
        launchApp {
            // A device row reads name, two spaces, address.
            compose.waitUntilAtLeastOneExists(hasText("OBDII  00:1D:A5:00:00:01"))
            compose.tap("Scan for new devices")
            val found = device("00:1D:A5:00:00:02", "Vgate", bonded = false)
            // Sent only after the scan was tapped, so the second row must come from this broadcast
            // and not from the bonded list.
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
            compose.waitUntilAtLeastOneExists(hasText("Vgate  00:1D:A5:00:00:02"))
            compose.tap("OBDII  00:1D:A5:00:00:01")
            compose.awaitStatus("Connected to OBDII")
            // The version comes from the simulated ECU's answers, carried through the socket
            // thread above.
            compose.onNodeWithText("Adapter: ELM327 v1.5").assertExists()
        }
    }

    @Test
    fun withoutPermissionsOrWithBluetoothOffTheScreenAsksForThem() = launchApp {
        compose.onNodeWithText("Allow Bluetooth access").assertExists()
        compose.onNodeWithText("Turn on Bluetooth").assertExists()
    }
}
