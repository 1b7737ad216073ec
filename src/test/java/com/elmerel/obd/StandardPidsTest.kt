/*
 * Checks LivePid.decode on replies shaped as the adapter sends them. The cases are worked one- and
 * two-byte values, offsets that go negative, an echo line followed by spaced bytes, and replies
 * with missing or non-hex data, which give null. A last test requires every PID of the demo ECU to
 * decode within its range.
 */
package com.elmerel.obd

import com.elmerel.obd.demo.SimulatedEcu
import com.elmerel.obd.pid.StandardPids
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Decoding replies as the adapter gives them, through LivePid and StandardPids.
 * Under Robolectric like the app's tests: android-all on the plain class path breaks them after this one.
 */
@RunWith(RobolectricTestRunner::class)
class StandardPidsTest {
    /**
     * single fails the test if the id is missing or listed twice.
     */
    private fun pid(id: String) = StandardPids.all.single { it.id == id }

    @Test
    fun decodesOneAndTwoByteValues() {
        // 0x1AF8 is 6904, a quarter of which is 1726; 0x20 is 32; 0x377A is 14202, read as 14.202.
        assertEquals(1726.0, pid("010C").decode("410C1AF8")!!, 0.0)
        assertEquals(32.0, pid("010D").decode("410D20")!!, 0.0)
        assertEquals(14.202, pid("0142").decode("4142377A")!!, 0.0001)
    }

    @Test
    fun offsetsCanMakeAValueNegative() {
        // 0x1E is 30, minus 40 gives -10; 0x60 is 96, and (96 - 128) * 100 / 128 is -25; 0x00
        // halved minus 64 is -64.
        assertEquals(-10.0, pid("0105").decode("41051E")!!, 0.0)
        assertEquals(-25.0, pid("0106").decode("410660")!!, 0.0)
        assertEquals(-64.0, pid("010E").decode("410E00")!!, 0.0)
    }

    @Test
    fun spacedReplyAfterAnEchoLine() {
        // The echo line comes first and the data bytes are spaced, yet the value is the same as
        // unspaced.
        assertEquals(1726.0, pid("010C").decode("010C\n41 0C 1A F8")!!, 0.0)
    }

    @Test
    fun replyWithoutDataIsNoValue() {
        assertNull(pid("010C").decode("410C"))
        assertNull(pid("010C").decode("NO DATA"))
        // One data byte where RPM needs two.
        assertNull(pid("010C").decode("410C1A"))
        assertNull(pid("010D").decode("410DZZ"))
    }

    @Test
    fun everyPidOfTheDemoEcuDecodesWithinItsRange() {
        val ecu = SimulatedEcu()
        val demoPids = StandardPids.all.filter { it.number in SimulatedEcu.SUPPORTED }
        // 17 is also the "Live PIDs" count the connect screen shows for the demo vehicle.
        assertEquals(17, demoPids.size)
        demoPids.forEach {
            val value = it.decode(ecu.reply(it.id))
            assertNotNull(it.name, value)
            assertTrue("${it.name} $value", value!! in it.min..it.max)
        }
    }
}
