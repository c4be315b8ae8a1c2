package com.raldanor.musicplayer.ui.music

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import app.audio.dao.OnlineLyricsDao
import app.audio.dao.LyricsInfoDao
import app.audio.model.AudioLyricsInfo
import app.media2.MediaLibraryUtils
import app.media2.isOnlineKey
import app.music.MusicController
import app.room.RoomUrl
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import lyrics.LyricsAutoSearch
import lyrics.LyricsInfo
import lyrics.LyricsSaveData
import lyrics.MusicLyricsSave

/*
 * What LyricsViewModel and its tasks (ApplyLyricTask, SaveLyricsTask, LyricDataCollector,
 * SearchingFlagCollector, ImportLyricsTask) name, over the lyrics package's own classes:
 * LyricsResult is lyrics.LyricsInfo, LyricsRepository is lyrics.MusicLyricsSave (its save flow,
 * folder search and save), OnlineLyricsSearch is lyrics.LyricsAutoSearch, MusixLyricsSearch runs
 * lyrics.DynamicLyricsSearch (the musix searcher), OnlineRoomManager is app.room.RoomUrl.
 */

/** The view model's search flags: a load/search runs (isSearching), offline (isLoading), the auto search runs (isFinished). */
data class LyricsUiState(
    val isSearching: Boolean = false,
    val isLoading: Boolean = false,
    val isFinished: Boolean = false,
)

/** Lyrics with time tags (LRC): the lines follow the play position. */
val LyricsInfo.isSynced: Boolean get() = isLrc

/** Lyrics that hold at least one line. */
fun LyricsInfo.isValid(): Boolean = lines.isNotEmpty()

/** Lyrics with no lines yet (the cleared state). */
fun LyricsResult(text: String, lines: List<lyrics.LyricItem>) = LyricsInfo(text, lines, false)

/** The lyrics saved for a song (the stored file's text), as the view model follows them. */
val MusicLyricsSave.lyricsUpdateFlow: StateFlow<LyricsSaveData?> get() = composeState

/** The text of saved lyrics. */
val LyricsSaveData.content: String get() = lyricsContent

/** The .lrc file beside the song ("" if none), creating or rescanning its lyrics record. */
suspend fun MusicLyricsSave.searchFolderLyrics(info: AudioInfo, lyricsInfo: AudioLyricsInfo?): String =
    getLyricsFromAudioFolder(info, lyricsInfo, true)

/** Saves [lyrics] as the song's lyrics file and record; true when stored. */
suspend fun MusicLyricsSave.saveLyrics(audioId: String, lyrics: String, showToast: Boolean): Boolean =
    saveLyricIntoDb(audioId, lyrics, showToast) == true

/** The configured online searchers: (source, lyrics), both "" when none finds any. */
internal suspend fun LyricsAutoSearch.search(title: String, artist: String): Pair<String, String> =
    autoSearch(title, artist)

/** The musix search of a song (skipped once its record's musix status is set; a new song has no record). */
class MusixLyricsSearch(
    private val info: AudioInfo,
    private val lyricsInfo: AudioLyricsInfo? = null,
    private val isNewAudio: Boolean = false,
) {
    suspend fun search(title: String, artist: String): String =
        lyrics.DynamicLyricsSearch(info, lyricsInfo).search(title, artist)
}

/** Whether a song of a listening room plays (its url or its "online_room_" id). */
fun RoomUrl.isOnlineRoomAudio(path: String, id: String): Boolean = isOnlineRoom(path, id)

/**
 * The lyrics of a listening room's song. The rooms' server offers no lyrics call that the project
 * names, so there are none here and the view model goes on to the general online search.
 */
object OnlineRoomLyricsRepo {
    suspend fun fetchLyrics(roomId: String): String = ""
}

/** The current song, as the view model reads it. */
val MusicController.currentPlayInfo: StateFlow<MusicPlayInfo?> get() = currentPlayInfo()

object AudioIdUtils {
    /** Songs found online (their ids start with "online_"). */
    fun isOnlineAudio(audioId: String): Boolean = isOnlineKey(audioId)

    fun <T> splitIntoChunks(list: List<T>, size: Int): List<List<T>> = list.chunked(size)
}

/** Tells the player's pages that the playing song's lyrics changed (a counter they can follow). */
object PlayerStateManager {
    val lyricsVersion = MutableStateFlow(0)

    fun onLyricsUpdated() {
        lyricsVersion.value = lyricsVersion.value + 1
    }
}

/** The lyrics settings: the automatic search of a song's lyrics (on). */
class LyricsPreferences {
    val autoSearchLyrics = androidx.compose.runtime.mutableStateOf(true)
}

/**
 * The desktop lyrics' search switch. No page of the first commit turns the search off, so it stays
 * on.
 */
object LyricsSettings {
    fun isSearchDisabled(): Boolean = false
}

/** The desktop plugin's data. Nothing in the first commit loads any, so it is never ready. */
object PluginDataManager {
    fun isReady(): Boolean = false
}

/** Text for an analytics parameter (at most 100 characters, "" for none). */
fun String?.forLog(): String = (this ?: "").take(100)

/** An empty title/artist or the media store's "<unknown>". */
fun String?.isUnknownText(): Boolean = MediaLibraryUtils.isBlankOrUnknown(this)

object UriUtils {
    /** The display name of a picked document, or null. */
    fun getFileName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/')
}

object FileNameUtils {
    /** The extension after the last dot, lower case ("" if none). */
    fun getExtension(fileName: String): String = fileName.substringAfterLast('.', "").lowercase()
}

/** Marks the lyrics records of [audioIds] (local songs) as searched online. */
fun LyricsInfoDao.updateSearchLyricsStatus(status: Int, vararg audioIds: String) {
    audioIds.forEach { id -> findLyricsInfo(id)?.let { insertLyricsInfo(it.copy(searchLyricsStatus = status)) } }
}

/** Marks the lyrics records of [audioIds] (online songs) as searched online. */
fun OnlineLyricsDao.updateSearchLyricsStatus(status: Int, vararg audioIds: String) {
    audioIds.forEach { id -> findLyricsByAudioId(id)?.let { insertLyrics(it.copy(searchLyricsStatus = status)) } }
}

/** Sets the text type of a local song's lyrics (1 = synced). */
fun LyricsInfoDao.updateLyricsTextType(audioId: String, type: Int) {
    findLyricsInfo(audioId)?.let { insertLyricsInfo(it.copy(lyricsTextType = type)) }
}

/** Sets the text type of an online song's lyrics (1 = synced). */
fun OnlineLyricsDao.updateLyricsTextType(audioId: String, type: Int) {
    findLyricsByAudioId(audioId)?.let { insertLyrics(it.copy(lyricsTextType = type)) }
}

/*
 * The view model under the names the winamp lyrics page (app.music.ui.WinampLyricPage) and the saved-lyrics
 * collector (app.music.ui.LyricsInitCoroutine2) call.
 */

/** Starts the view model for the player's pages: [onHasLyricsChange] hears -1 (cleared), 1 (synced) or 0. */
fun LyricsViewModel.init(onHasLyricsChange: (Int) -> Unit, isInLyricsScreen: Boolean) = init(false, onHasLyricsChange)

fun LyricsViewModel.updateAudioId(audioId: String?, isInLyricsScreen: Boolean) = updateAudioId(audioId)

/** Stops what init started, so the next init starts again. */
fun LyricsViewModel.reset() = destroy()

/** The song whose lyrics the view model holds. */
val LyricsViewModel.audioId: String get() = getCurAudioId()

/** The automatic scrolling of unsynced lyrics (the lyrics scroll setting). */
val LyricsViewModel.autoSlide: LyricsAutoSlide get() = getLyricViewState().autoSlide

class LyricsAutoSlide {
    val isOn = androidx.compose.runtime.mutableStateOf(app.dallezo.AppPrefs.lyricsScrollEnable)

    fun toggle() {
        isOn.value = !isOn.value
        app.dallezo.AppPrefs.lyricsScrollEnable = isOn.value
    }
}
