/*
 * Exercises the connect screen under Robolectric across four paths. These are the demo vehicle, a
 * Wi-Fi adapter played by startElm327WifiServer on a free loopback port, a Wi-Fi attempt on a port
 * with no listener, and the auto-reconnect switch across two launches. connectOverWifi is the
 * shared step for the Wi-Fi tests: it scrolls the list to the Wi-Fi button, fills Host and Port,
 * and clicks.
 */
package com.elmerel.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.elmerel.stubs.startElm327WifiServer
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ConnectScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun reset() = resetSettings()

    private fun connectOverWifi(port: Int) {
        // The node with a scroll-to-index action is the list itself; onNode requires exactly one
        // such node, and items off screen may not exist until scrolled to.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Connect over Wi-Fi"))
        // performTextReplacement overwrites whatever the field already holds.
        compose.onNodeWithText("Host").performTextReplacement("127.0.0.1")
        compose.onNodeWithText("Port").performTextReplacement(port.toString())
        compose.onNodeWithText("Connect over Wi-Fi").performClick()
    }

    @Test
    fun demoVehicleConnectsAndTheStatusShowsTheAdapter() = launchApp {
        compose.tap("Try the demo vehicle")
        compose.awaitStatus("Connected to Demo vehicle")
        compose.onNodeWithText("Adapter: ELM327 v1.5").assertExists()
        compose.onNodeWithText("Protocol: ISO 15765-4 (CAN 11/500)").assertExists()
        // 17 matches the count of demo ECU PIDs checked in StandardPidsTest.
        compose.onNodeWithText("Live PIDs: 17").assertExists()
    }

    @Test
    fun wifiAdapterConnectsAndDisconnects() = startElm327WifiServer(0).use { adapter ->
        launchApp {
            connectOverWifi(adapter.localPort)
            compose.awaitStatus("Connected to 127.0.0.1:${adapter.localPort}")
            compose.onNodeWithText("Disconnect").performClick()
            compose.awaitStatus("Disconnected")
        }
    }

    @Test
    fun wifiWithNothingListeningFailsAfterTheRetryAndRetriesOnRequest() = launchApp {
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        connectOverWifi(port)
        compose.awaitStatus("Connection failed")
        compose.onNodeWithText("Connection refused", substring = true).assertExists()
        compose.tap("Retry")
        compose.awaitStatus("Connecting to 127.0.0.1:$port")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Connection log"))
        // A log line is a time with milliseconds, exactly two spaces, then the message; $port is
        // only digits, so it needs no escaping in the pattern.
        val stamped = Regex("""\d\d:\d\d:\d\d\.\d{3} {2}Connecting to 127\.0\.0\.1:$port \(attempt 2\)""")
        // At least one log line must record the second attempt.
        assertTrue(compose.texts(stamped).isNotEmpty())
        compose.onNodeWithText("Giving up: Connection refused", substring = true).assertExists()
    }

    @Test
    fun autoReconnectSwitchIsSavedAndReadBack() {
        launchApp {
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(isToggleable())
            // onNode needs exactly one toggleable node, so this switch must be the only one on the
            // screen.
            compose.onNode(isToggleable()).performClick()
            // Polls the stored flow until it reads false, since the write may finish after the
            // click returns.
            compose.awaitTrue { !runBlocking { settings.autoReconnect.first() } }
        }
        // Checked again after the first launch has ended, before the second launch reads it back.
        assertFalse(runBlocking { settings.autoReconnect.first() })
        launchApp {
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(isToggleable())
            // The second launch must show the stored value.
            compose.onNode(isToggleable()).assertIsOff()
        }
    }
}
