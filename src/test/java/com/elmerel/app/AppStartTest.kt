package com.elmerel.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elmerel.app.domain.ConnectionTarget
import com.elmerel.stubs.startElm327WifiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun reset() = resetSettings()

    @Test
    fun startsOnTheConnectScreenWithTheDashboardOneTapAway() = launchApp {
        assertTrue(app is ElmeRelApp)
        compose.onNodeWithText("Disconnected").assertIsDisplayed()
        compose.onNodeWithText("Dashboard").performClick()
        compose.onNodeWithText("No adapter connected").assertIsDisplayed()
    }

    @Test
    fun reconnectsToTheLastTargetAtStartOnlyWhenAutoReconnectIsOn() = startElm327WifiServer(0).use { adapter ->
        val target = ConnectionTarget.Wifi("127.0.0.1", adapter.localPort)
        runBlocking {
            settings.setLastTarget(target)
            settings.setAutoReconnect(false)
        }
        launchApp {
            Thread.sleep(1_000)
            compose.onNodeWithText("Disconnected").assertIsDisplayed()
        }
        runBlocking { settings.setAutoReconnect(true) }
        launchApp { compose.awaitStatus("Connected to ${target.label}") }
    }
}
