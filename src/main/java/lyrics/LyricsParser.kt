/*
 * Parses raw lyric text into a LyricsInfo on the IO dispatcher. It first collects lines that start
 * with one or more bracketed timestamps, giving each timestamp its own item, then sorts the items
 * by start time and sets each duration from the gap to the next item. If no timed item survives,
 * it falls back to plain lines with their bracket tags stripped. Both paths drop lines that fail
 * isValidLyric.
 */
package lyrics

import app.compose.decryptString
import java.io.BufferedReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lyric.search.AbsAutoSearch

object LyricsParser {
    /**
     * The match is greedy, so a line like "[a]x[b]" loses everything from the first "[" to the
     * last "]".
     */
    private val tagRegex by lazy { Regex("""\[(.*)]""") }
    private val titleTagRegex by lazy { Regex("""\[ti:(.*)]""") }
    private val artistTagRegex by lazy { Regex("""\[ar:(.*)]""") }
    private val albumTagRegex by lazy { Regex("""\[al:(.*)]""") }
    /**
     * Group 4 holds the optional fraction, which may follow either "." or ":".
     */
    private val timestampRegex by lazy { Regex("""(\d+):(\d+)([.:](\d+))?""") }
    /**
     * Group 1 holds the whole run of stamps, and the last group holds the rest of the line.
     */
    private val timedLineRegex by lazy { Regex("""((\[${timestampRegex.pattern}])+)(.*)""") }

    private val filterWord = decryptString("EsCPpXKLgwjMEJfB5OZjITY=")

    /**
     * The filter word is compared against the line after it is lowercased.
     */
    fun isValidLyric(line: String) = line.isNotEmpty() && !line.lowercase(java.util.Locale.ENGLISH).contains(filterWord, false)

    /**
     * Returns one value per stamp, in the order found: "[00:10.00][01:00.00]" gives 10000 and
     * 60000.
     */
    fun parseTimes(timeStr: String): LongArray {
        val times = timestampRegex.findAll(timeStr).toList()
        return LongArray(times.size) { index ->
            val gr = times[index].groupValues
            val minute = gr[1].toInt()
            val seconds = gr[2].toInt()
            // Three digits count as milliseconds, fewer as hundredths (as the app's own saved lyrics
            // write them, unpadded): "01:02.50" gives 62500 ms, and "00:01.500" gives 1500 ms.
            val millis = if (gr[4].length >= 3) gr[4].take(3).toInt() else (gr[4].toIntOrNull() ?: 0) * 10
            ((minute * 60) * 1000L + seconds * 1000 + millis)
        }
    }

    suspend fun parse(content: String?): LyricsInfo? = if (content.isNullOrEmpty()) null else withContext(Dispatchers.IO){
        val items = mutableListOf<LyricItem>()
        // If an oversized number makes toInt throw, the scan stops, but the items gathered so far
        // are kept.
        runCatching {
            timedLineRegex.findAll(content).forEach { matchResult ->
                val result = matchResult.groupValues
                val text = result.last().trim()
                val times = parseTimes(result[1])
                times.forEach { time ->
                    if (isValidLyric(text)) items += LyricItem(text, time, 0L)
                }
            }
        }

        val isTimedLyrics: Boolean
        if (items.isNotEmpty()) {
            isTimedLyrics = true
            // The sort is stable, so lines sharing a start time keep their text order.
            if (items.size > 1) items.sortBy { it.startAt }
            // Each line lasts until the next one starts; the last keeps its duration.
            for (i in 0 until items.lastIndex) {
                val c = items[i]
                val d = items[i + 1].startAt - items[i].startAt
                items[i] = LyricItem(c.content, c.startAt, d)
            }
        } else {
            isTimedLyrics = false
            // No timed lines: take every line with its tags removed.
            runCatching {
                content.reader().use { reader ->
                    BufferedReader(reader).use { bufferedReader ->
                        bufferedReader.readLines().forEach { text ->
                            val lineText = text.replace(tagRegex, "")
                            if (isValidLyric(lineText)) items += LyricItem(lineText)
                        }
                    }
                }
            }
        }

        // The stored content has its newlines normalized to "\n" and is trimmed.
        LyricsInfo(
            content.replace(AbsAutoSearch.newlinePattern, "\n").trim(),
            items,
            isTimedLyrics,
        )
    }
}
