/*
 * Feeds small texts to LyricsParser.parse inside runBlocking and checks the lines it returns.
 * Timed text is split per stamp and sorted, and two- and three-digit fractions are both read.
 * Untimed text becomes plain lines, and empty or null input gives null.
 */
package lyrics

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lyrics view reads lines, start times and durations from LyricsParser.parse. */
@RunWith(RobolectricTestRunner::class)
class LyricsParserTest {

    @Test
    fun timedLyricsAreSortedAndEachLineLastsUntilTheNext() = runBlocking {
        val info = LyricsParser.parse("[ti:Song]\n[00:10.50]second\n[00:02.00][01:00.00]first and last\n")!!
        assertTrue(info.isLrc)
        // One line with two stamps gives two entries, at 2 s and 60 s, while the [ti:...] tag
        // gives none.
        assertEquals(listOf(2_000L, 10_500L, 60_000L), info.lines.map { it.startAt })
        assertEquals(listOf("first and last", "second", "first and last"), info.lines.map { it.content })
        // Each duration is the next start minus its own: 10500−2000=8500 and 60000−10500=49500;
        // the last has no next, so 0.
        assertEquals(listOf(8_500L, 49_500L, 0L), info.lines.map { it.duration })
    }

    @Test
    fun aStampsThreeDigitFractionIsReadAsMilliseconds() = runBlocking {
        val info = LyricsParser.parse("[00:01.50]hundredths\n[00:02.250]milliseconds\n")!!
        // .50 is hundredths, so 500 ms; .250 is thousandths, so 250 ms.
        assertEquals(listOf(1_500L, 2_250L), info.lines.map { it.startAt })
    }

    @Test
    fun untimedTextBecomesPlainLinesWithoutTags() = runBlocking {
        val info = LyricsParser.parse("[ar:Someone]\nhello\n\nworld")!!
        assertFalse(info.isLrc)
        // The [ar:...] tag and the blank line are both dropped.
        assertEquals(listOf("hello", "world"), info.lines.map { it.content })
    }

    @Test
    fun emptyContentGivesNoLyrics() = runBlocking {
        assertNull(LyricsParser.parse(""))
        assertNull(LyricsParser.parse(null))
    }
}
