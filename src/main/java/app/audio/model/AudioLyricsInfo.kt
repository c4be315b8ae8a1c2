/*
 * Holds lyrics settings for one audio. Path, type codes and lrcOffset can change after
 * construction, but the three search status integers cannot.
 */
package app.audio.model

data class AudioLyricsInfo(
    @JvmField val audioId: String,
    @JvmField var lyricsPath: String,
    @JvmField var lyricsType: Int = 0,
    @JvmField var fixLyricsPath: String? = null,
    @JvmField var lrcOffset: Long = 0,
    @JvmField val musixSearchLyricsStatus: Int = 0,
    @JvmField val searchLyricsStatus: Int = 0,
    @JvmField var lyricsTextType: Int = 0,
    @JvmField val folderLyricsStatus: Int = 0
)
