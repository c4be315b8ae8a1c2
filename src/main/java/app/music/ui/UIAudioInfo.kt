/*
 * Represents one audio row that can also stand for an ad and serve as a playback source. Display
 * fields are held in Compose state that starts from the constructor values. Playback info is
 * converted from audioInfo on request, and identity depends only on id.
 */
package app.music.ui

import ads2.AdItem
import androidx.compose.runtime.mutableStateOf
import app.intent2.toMusicPlayInfo
import app.music.PlaybackSource
import app.room.RoomUrl
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo

class UIAudioInfo(
    val id: String,
    private val initName: String,
    private val initArtist: String?,
    private val initAlbum: String?,
    private val initCover: String?,
    val audioInfo: AudioInfo,
    val isMissing: Boolean,
    val md5: String
) : AdItem(), PlaybackSource {

    /**
     * The getters read these states, so composables that use them follow any change to the values.
     */
    private val nameState = mutableStateOf(initName)
    private val artistState = mutableStateOf(initArtist)
    private val albumState = mutableStateOf(initAlbum)
    private val coverState = mutableStateOf(initCover)

    /**
     * Each flag is computed on first access and then kept. NONE mode does no locking. A null path
     * is checked as an empty string.
     */
    private val isOnlineWidget by lazy(LazyThreadSafetyMode.NONE) { (RoomUrl.isOnlineRoom(audioInfo.path ?: "", id) || id.startsWith("online_widget_")) }
    private val startsWithVideo by lazy(LazyThreadSafetyMode.NONE) { id.startsWith("video_") }
    private val isConvertVideo by lazy(LazyThreadSafetyMode.NONE) { id.startsWith("convert_video_") }

    /**
     * Builds a placeholder with empty text, a new AudioInfo for the id, not missing and an empty
     * md5.
     */
    constructor(id: String) : this(id, "", "", "", "", AudioInfo(id), false, "")

    /**
     * This returns true for ad rows and for missing files.
     */
    override fun hasNext(): Boolean {
        return isAd || isMissing
    }

    fun getArtist(): String? = artistState.value

    fun getName(): String = nameState.value

    fun getCover(): String? = coverState.value
    fun getAlbum(): String? = albumState.value

    fun isVideoId(): Boolean = startsWithVideo

    override fun getCurrentInfo(): MusicPlayInfo = audioInfo.toMusicPlayInfo()

    /** The song as the play queue takes it. */
    fun getPlayId(): MusicPlayInfo = currentInfo

    /**
     * Two entries with the same id are equal even if their names or covers differ, which matches
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as UIAudioInfo

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * This prints the constructor values, not the current state values.
     */
    override fun toString(): String {
        return "UIAudioInfo(id=$id, initName=$initName, initArtist=$initArtist, initAlbum=$initAlbum, initCover=$initCover, audioInfo=$audioInfo, isMissing=$isMissing, md5=$md5)"
    }
}
