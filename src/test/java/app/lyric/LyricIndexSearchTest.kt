/*
 * Checks LyricIndexSearch.find against three lines starting at 0, 5 and 9 seconds, with the offset
 * added to the position.
 */
package app.lyric

import lyrics.LyricItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** The synced lyrics view highlights the line LyricIndexSearch finds for the playing position. */
class LyricIndexSearchTest {
    private val lines = listOf(LyricItem("a", 0L), LyricItem("b", 5_000L), LyricItem("c", 9_000L))

    @Test
    fun findsTheLastLineStartedByThePositionPlusOffset() {
        assertEquals(1, LyricsViewState.LyricIndexSearch.find(lines, 6_000L, 0L))
        // 8,500 + 500 = 9,000 equals c's start exactly, so a line whose start equals the shifted
        // position counts as begun.
        assertEquals(2, LyricsViewState.LyricIndexSearch.find(lines, 8_500L, 500L))
        assertEquals(2, LyricsViewState.LyricIndexSearch.find(lines, 60_000L, 0L))
        // 4,999 is 1 ms short of b's start, so a stays highlighted.
        assertEquals(0, LyricsViewState.LyricIndexSearch.find(lines, 4_999L, 0L))
    }

    @Test
    fun emptyLyricsOrANegativePositionGiveTheFirstLine() {
        assertEquals(0, LyricsViewState.LyricIndexSearch.find(emptyList(), 1_000L, 0L))
        // 1,000 − 2,000 = −1,000 lies before every line, so the result falls back to index 0.
        assertEquals(0, LyricsViewState.LyricIndexSearch.find(lines, 1_000L, -2_000L))
    }
}
