/*
 * Tests the OBD stack without a vehicle: ElmConnection runs over DemoTransport, either as the demo
 * vehicle or with a lambda. The lambda sees each command, records it in sent, and returns the
 * adapter's answer, or null for silence. Every connection made is kept in connections and closed
 * after the test. failure runs a block and returns the exception it expects, so a test can then
 * check counts and messages. The tests cover initialisation retries, the protocol search, PID
 * discovery through the supported-PID bit masks, and how the poller treats missing or silent PIDs.
 */
package com.elmerel.obd

import com.elmerel.obd.demo.DemoTransport
import com.elmerel.obd.demo.SimulatedEcu
import com.elmerel.obd.elm.AdapterNotRespondingException
import com.elmerel.obd.elm.ElmConnection
import com.elmerel.obd.elm.ElmInitializer
import com.elmerel.obd.elm.ElmTimeoutException
import com.elmerel.obd.elm.VehicleNotRespondingException
import com.elmerel.obd.elm.cleanReply
import com.elmerel.obd.pid.LiveDataPoller
import com.elmerel.obd.pid.PidDiscovery
import com.elmerel.obd.pid.StandardPids
import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The protocol stack over DemoTransport, which also serves as the scripted link.
 * Under Robolectric like the app's tests: android-all on the plain class path breaks them after this one.
 */
@RunWith(RobolectricTestRunner::class)
class ObdStackTest {
    /**
     * Every command the lambda links receive, in order; synchronized so appends from the
     * transport's callback and reads by the test need no other lock.
     */
    private val sent: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val connections = mutableListOf<ElmConnection>()

    /** A link whose adapter answers with [answer]; null sends nothing back. */
    private suspend fun link(answer: (String) -> String?): ElmConnection =
        ElmConnection(DemoTransport(0) { sent += it; answer(it) }).also { connections += it; it.open() }

    /**
     * Closes every connection a test opened, including those left open by a failing test.
     */
    @After
    fun close() = connections.forEach { it.close() }

    /** What [block] throws, when it is a [T]. */
    private suspend inline fun <reified T : Throwable> failure(block: () -> Unit): T =
        try {
            block()
            // Thrown inside the try, so it is caught below and rethrown as not a T; T must not be
            // a supertype of AssertionError, or a missing failure would be returned as if
            // expected.
            throw AssertionError("${T::class.simpleName} expected")
        } catch (e: Throwable) {
            // Any other exception propagates unchanged.
            e as? T ?: throw e
        }

    @Test
    fun demoVehicleInitialisesDiscoversAndPolls() = runBlocking {
        val connection = ElmConnection(DemoTransport()).also { connections += it; it.open() }
        val info = ElmInitializer(connection).initialize()
        assertEquals("ELM327 v1.5", info.version)
        assertEquals("ISO 15765-4 (CAN 11/500)", info.protocol)
        // The demo must report about 14.1 V, within 0.3.
        assertEquals(14.1, info.voltage!!, 0.3)

        val supported = PidDiscovery(connection).discover()
        assertEquals(SimulatedEcu.SUPPORTED, supported)

        val pids = StandardPids.all.filter { it.number in supported }
        // take(30) ends collection after 30 readings.
        val readings = LiveDataPoller(connection, pids).readings().take(30).toList()
        assertTrue(readings.map { it.pid.id }.containsAll(listOf("010C", "010D", "0111")))
        // Each demo value must fall within its PID's declared min and max.
        readings.forEach { assertTrue("${it.pid.name} ${it.value}", it.value in it.pid.min..it.pid.max) }
    }

    @Test
    fun cleanReplyKeepsOnlyTheData() {
        // The echo, the SEARCHING... line, the blank line and the prompt all go; only the data
        // line is kept.
        assertEquals("41 0C 1A F8", cleanReply("010C", "010C\rSEARCHING...\r41 0C 1A F8\r\r>"))
        // The echo is removed although its case differs from the command, and text after the
        // prompt is dropped.
        assertEquals("41 0D 20", cleanReply("01 0d", "01 0D\r41 0D 20\r\r>STOPPED"))
        // An echo with no data leaves an empty string.
        assertEquals("", cleanReply("ATE0", "ATE0\r\r>"))
    }

    @Test
    fun sendTimesOutOrFailsWhenTheLinkDies() = runBlocking {
        val silent = link { null }
        // With no answer at all, send must end in ElmTimeoutException.
        failure<ElmTimeoutException> { silent.send("010C", 100) }

        val transport = DemoTransport(0) { null }
        val dying = ElmConnection(transport).also { connections += it; it.open() }
        // The transport closes under an open connection; the send must then fail with an
        // IOException that is not a timeout.
        transport.close()
        val error = failure<IOException> { dying.send("010C", 5_000) }
        assertTrue(error !is ElmTimeoutException)
    }

    @Test
    fun resetIsRetriedAfterATimeout() = runBlocking {
        var resets = 0
        val ecu = SimulatedEcu()
        // && evaluates ++resets only for ATZ, so resets counts resets alone, and only the first
        // one goes unanswered.
        val connection = link { if (it == "ATZ" && ++resets == 1) null else ecu.reply(it) }
        assertEquals("ELM327 v1.5", ElmInitializer(connection).initialize().version)
        // One reset timed out and the second succeeded.
        assertEquals(2, resets)
    }

    @Test
    fun anAdapterThatNeverAnswersFailsAfterThreeResets() = runTest {
        val connection = link { null }
        failure<AdapterNotRespondingException> { ElmInitializer(connection).initialize() }
        // Exactly three resets and no other command are sent before giving up.
        assertEquals(listOf("ATZ", "ATZ", "ATZ"), sent.toList())
    }

    @Test
    fun protocolsAreTriedOneByOneUntilTheVehicleAnswers() = runBlocking {
        val ecu = SimulatedEcu()
        // Starts at "0", so a 0100 sent before any ATTP is refused too; only protocol 8 lets the
        // vehicle answer.
        var protocol = "0"
        val connection = link {
            if (it.startsWith("ATTP")) protocol = it.removePrefix("ATTP")
            if (it == "0100" && protocol != "8") "UNABLE TO CONNECT" else ecu.reply(it)
        }
        ElmInitializer(connection).initialize()
        // Protocols are tried upward from 6, and the search stops at the first one that answers.
        assertEquals(listOf("ATTP6", "ATTP7", "ATTP8"), sent.filter { it.startsWith("ATTP") })

        // Cleared so the count below sees only the second link's commands.
        sent.clear()
        val deaf = link { if (it == "0100") "UNABLE TO CONNECT" else ecu.reply(it) }
        failure<VehicleNotRespondingException> { ElmInitializer(deaf).initialize() }
        // The initializer gives up after ten 0100 probes in all.
        assertEquals(10, sent.count { it == "0100" })
    }

    @Test
    fun discoveryStopsWhereARangeIsNotSupportedOrTimesOut() = runBlocking {
        // In 80 00 00 00 only the top bit is set, marking PID 01 supported; the lowest bit, which
        // would announce the next range, is clear, and every other command gets "?".
        val unchained = link { if (it == "0100") "41 00 80 00 00 00" else "?" }
        assertEquals(setOf(0x01), PidDiscovery(unchained).discover())
        // So discovery sends no further range request.
        assertEquals(listOf("0100"), sent.toList())

        // 80000001 marks PID 01 and, through its lowest bit, PID 20, so the next range is asked;
        // it gets no answer, and discovery keeps what it has instead of failing. The bytes here
        // also come without spaces.
        val stalled = link { if (it == "0100") "4100 80000001" else null }
        assertEquals(setOf(0x01, 0x20), PidDiscovery(stalled).discover())
    }

    @Test
    fun pollerDropsAPidThatKeepsMissing() = runBlocking {
        val ecu = SimulatedEcu()
        // 010D never has data, while 010C answers normally.
        val connection = link { if (it == "010D") "NO DATA" else ecu.reply(it) }
        val pids = StandardPids.all.filter { it.id == "010C" || it.id == "010D" }
        val readings = LiveDataPoller(connection, pids).readings().take(10).toList()
        assertTrue(readings.all { it.pid.id == "010C" })
        // After three misses 010D is no longer polled, so all ten readings are RPM.
        assertEquals(3, sent.count { it == "010D" })
    }

    @Test
    fun pollerFailsAfterFiveTimeoutsInARow() = runTest {
        val connection = link { null }
        // Both PIDs are silent, so the flow can only end by the poller throwing.
        val error = failure<IOException> { LiveDataPoller(connection, StandardPids.all.take(2)).readings().toList() }
        assertEquals("Adapter stopped responding", error.message)
        // Five sends in all, so the timeouts are counted across both PIDs and not per PID.
        assertEquals(5, sent.size)
    }
}
