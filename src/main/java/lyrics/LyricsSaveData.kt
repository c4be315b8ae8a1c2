/*
 * Holds one audio item's lyrics text and the path it is saved under.
 */
package lyrics

data class LyricsSaveData(
    val audioId: String,
    val savePath: String,
    val lyricsContent: String,
)
