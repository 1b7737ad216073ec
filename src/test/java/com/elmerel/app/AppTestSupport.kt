package com.elmerel.app

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elmerel.app.data.DataStoreSettingsRepository
import com.elmerel.app.data.settingsStore
import com.elmerel.app.ui.connect.ConnectViewModel
import kotlinx.coroutines.runBlocking

val app: Context get() = ApplicationProvider.getApplicationContext()

/** The app's own settings repository. */
val settings get() = DataStoreSettingsRepository(app)

/** The settings file outlives each test's app: every test starts from no settings. */
fun resetSettings() {
    runBlocking { app.settingsStore.edit { it.clear() } }
}

/** Starts MainActivity; [block] runs while it is up, and the connection is closed after. */
fun launchApp(block: (ActivityScenario<MainActivity>) -> Unit) =
    ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        try {
            block(scenario)
        } finally {
            scenario.onActivity { ViewModelProvider(it)[ConnectViewModel::class.java].disconnect() }
        }
    }

/** Scrolls the screen's list to [text] and taps it. */
fun ComposeTestRule.tap(text: String) {
    onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
}

/** Scrolls the screen's list back to the top, where the status card is, and waits for [text]. */
@OptIn(ExperimentalTestApi::class)
fun ComposeTestRule.awaitStatus(text: String, timeoutMs: Long = 20_000) {
    onNode(hasScrollToIndexAction()).performScrollToIndex(0)
    waitUntilAtLeastOneExists(hasText(text, substring = true), timeoutMs)
}

/** Lets the main thread run until [condition] holds; work it posts runs only when it idles. */
fun ComposeTestRule.awaitTrue(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Condition not met in $timeoutMs ms" }
        Thread.sleep(50)
        waitForIdle()
    }
}

/** The texts on screen that [pattern] matches whole. */
fun ComposeTestRule.texts(pattern: Regex): List<String> =
    onAllNodes(SemanticsMatcher("text matching $pattern") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { pattern.matches(it.text) }
    }, useUnmergedTree = true).fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }
        .map { it.text }.filter { pattern.matches(it) }
