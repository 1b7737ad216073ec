/*
 * Starts the demo vehicle from the Dashboard tab while nothing is connected, and waits up to 20
 * seconds for its cards. It then waits for both the RPM and the speed value to appear. Finally it
 * waits for them to change, so the cards must follow the drive rather than show one fixed reading.
 */
package com.elmerel.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun reset() = resetSettings()

    /** The engine speed and vehicle speed cards' values, such as "1726 RPM" and "54 Km/h". */
    private fun readings() = compose.texts(Regex("""\d+ (RPM|Km/h)"""))

    @Test
    fun demoFromTheDashboardShowsValuesThatFollowTheDrive() = launchApp {
        compose.onNodeWithText("Dashboard").performClick()
        compose.onNodeWithText("No adapter connected").assertExists()
        compose.onNodeWithText("Start the demo vehicle").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Engine RPM"), 20_000)
        compose.onNodeWithText("Vehicle Speed").assertExists()
        compose.awaitTrue { readings().size == 2 }
        val first = readings()
        // Lists compare in order, so a change in either value ends the wait.
        compose.awaitTrue { readings().let { it.size == 2 && it != first } }
    }
}
