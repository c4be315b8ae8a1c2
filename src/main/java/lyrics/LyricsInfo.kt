/*
 * Holds a lyric's raw text, its parsed lines, and whether it is LRC.
 */
package lyrics

data class LyricsInfo(val originalContent: String, val lines: List<LyricItem>, val isLrc: Boolean)
