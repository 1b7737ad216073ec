/*
 * Runs the in-app update against startUpdateServer on a free loopback port, pointing the app at it
 * through the elmerel.update.url system property and restoring that property after each test. The
 * served APK is 300,000 seeded random bytes. The server takes its SHA-256 once at start but reads
 * the file again for each download, so rewriting the file after serve changes what is downloaded
 * without changing the published checksum. awaitInstaller then checks the view intent and that the
 * cached download equals the original bytes.
 */
package com.elmerel.app

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elmerel.stubs.startUpdateServer
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A fixed seed gives the same bytes on every run.
     */
    private val apkBytes = Random(7).nextBytes(300_000)
    private val apk = File.createTempFile("elmerel", ".apk").apply { writeBytes(apkBytes) }
    /**
     * Read when JUnit creates the test instance, which it does per test, so each test puts back
     * the value it found.
     */
    private val defaultUrl = System.getProperty("elmerel.update.url")

    @Before
    fun reset() = resetSettings()

    @After
    fun restore() {
        System.setProperty("elmerel.update.url", defaultUrl)
        apk.delete()
    }

    /**
     * Version name 0.3.0 for code 3 is the name awaitInstaller expects in the file path.
     */
    private fun serve(versionCode: Int) = startUpdateServer(apk, versionCode, "0.$versionCode.0", 0).also {
        System.setProperty("elmerel.update.url", "http://127.0.0.1:${it.address.port}/version.json")
    }

    /** Waits for the installer to be started, and checks that it is handed the downloaded APK. */
    private fun awaitInstaller() {
        var installer: Intent? = null
        // Polls until an activity has been started and keeps that intent for the checks below.
        compose.awaitTrue { shadowOf(app as ElmeRelApp).nextStartedActivity?.also { installer = it } != null }
        assertEquals(Intent.ACTION_VIEW, installer!!.action)
        assertEquals("content://com.elmerel.app.fileprovider/updates/ElmeRel-0.3.0.apk", installer!!.data.toString())
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        // The cached file must hold the original bytes, which shows the retry downloaded the
        // restored file.
        assertArrayEquals(apkBytes, File(app.cacheDir, "updates/ElmeRel-0.3.0.apk").readBytes())
    }

    // One test, as FileProvider keeps the first test's cache folder for the whole run.
    @Test
    fun newerVersionIsOfferedAndAfterAWrongChecksumRetryDownloadsItForTheInstaller() {
        val server = serve(3)
        try {
            // The file on the server changes after its checksum was published.
            apk.writeBytes(apkBytes.reversedArray())
            launchApp {
                compose.waitUntilAtLeastOneExists(hasText("Update available"), 10_000)
                compose.onNodeWithText("ElmeRel 0.3.0 is ready.", substring = true).assertExists()
                compose.onNodeWithText("Update now").performClick()
                compose.waitUntilAtLeastOneExists(hasText("Update failed"), 10_000)
                compose.onNodeWithText("SHA-256", substring = true).assertExists()
                // Restored before Retry, so the next download matches the published checksum.
                apk.writeBytes(apkBytes)
                compose.onNodeWithText("Retry").performClick()
                awaitInstaller()
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun noDialogWhenTheVersionIsNotNewer() {
        // The same version code as the running app, so nothing newer is on offer.
        val server = serve(BuildConfig.VERSION_CODE)
        try {
            launchApp {
                // Gives the check time to run, since only the dialog's absence can be asserted.
                Thread.sleep(1_000)
                compose.waitForIdle()
                compose.onNodeWithText("Update available").assertDoesNotExist()
            }
        } finally {
            server.stop(0)
        }
    }
}
