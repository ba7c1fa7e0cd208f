/*
 * Checks the helpers in solvilix. UnsignedInt and UnsignedLong wrap signed bits but print and
 * compare them as unsigned. toUnsignedString formats a long as unsigned in a given radix. Version
 * compares component by component and refuses out-of-range parts. The Throwable extensions give
 * the stack trace as text and record suppressed exceptions.
 */
package solvilix

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SolvilixTest {

    @Test
    fun unsignedValuesCompareAndPrintAsUnsigned() {
        // The 32 bits of -1 read as unsigned are 2^32 - 1 = 4294967295, which is why -1 compares
        // above 1.
        assertEquals("4294967295", UnsignedInt(-1).toString())
        assertTrue(UnsignedInt(-1) > UnsignedInt(1))
        assertEquals("18446744073709551615", UnsignedLong(-1L).toString())
        // Long.MIN_VALUE read unsigned is 2^63, one more than MAX_VALUE's 2^63 - 1.
        assertTrue(UnsignedLong(Long.MIN_VALUE) > UnsignedLong(Long.MAX_VALUE))
        assertEquals("ffffffffffffffff", toUnsignedString(-1L, 16))
        assertEquals("9223372036854775808", toUnsignedString(Long.MIN_VALUE, 10))
        // The expected string comes from Kotlin's own ULong conversion of -5.
        assertEquals("-5".toLong().toULong().toString(), toUnsignedString(-5L, 10))
    }

    @Test
    fun versionsCompareByComponent() {
        val version = Version(1, 4, 2)
        assertTrue(version.isAtLeast(1, 4, 2))
        assertTrue(version.isAtLeast(1, 3, 9))
        assertFalse(version.isAtLeast(1, 5, 0))
        // Minor 10 beats minor 9 before the patch is ever looked at. A two-part Version equals the
        // same version with patch 0.
        assertTrue(Version(1, 10) > Version(1, 9, 255))
        assertEquals(Version(2, 0, 0), Version(2, 0))
        assertEquals("1.4.2", version.toString())
        assertTrue(Version.CURRENT.isAtLeast(KotlinVersion.CURRENT.major, KotlinVersion.CURRENT.minor, 0))
    }

    @Test(expected = IllegalArgumentException::class)
    fun versionComponentOutOfRangeIsRefused() {
        // 255 is accepted as a component (see the test above), but 256 must throw.
        Version(1, 256, 0)
    }

    @Test
    fun throwablesGiveTheirStackTraceAndRecordSuppressedOnes() {
        val error = IllegalStateException("broken pipe")
        val text = error.stackTraceString()
        assertTrue(text.startsWith("java.lang.IllegalStateException: broken pipe"))
        assertTrue(text.contains("SolvilixTest"))

        val other = RuntimeException("cleanup")
        error.recordSuppressed(other)
        // Recording a throwable as its own suppressed exception is dropped, so only other ends up
        // in suppressed.
        error.recordSuppressed(error)
        assertEquals(listOf(other), error.suppressed.toList())
    }
}
