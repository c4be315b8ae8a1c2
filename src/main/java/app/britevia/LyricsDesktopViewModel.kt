/*
 * Keeps the desktop lyrics overlay in step with the music controller and forwards its button
 * presses back to it. Two collectors started in init both rewrite the shared _settings value by
 * copying its current contents: one fills the song fields from each play info, the other sets
 * isValid and isPlaying from the playback state, so neither overwrites the other's fields.
 * viewState and controlState are derived from those settings on each read. A button action first
 * tries to start the last known song when playback is not valid; otherwise it calls the controller
 * and logs an analytics event.
 */
package app.britevia

import app.util.AnalyticsEvents as EventTracker
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.music.MusicController
import kotlinx.coroutines.launch
import app.playlist.FavoritePlaylistStore
import app.intent2.isFirstGroupId as isIdleState
import app.intent2.isSecondGroupId as isPlayingState

class LyricsDesktopViewModel : ViewModel() {

    // 当前播放信息和UI状态
    private val _trackInfo = mutableStateOf(DesktopLyricsUiState())
    private val _settings = mutableStateOf(LyricsPlayInfo(0))
    /**
     * Holds the last non-null play info; a null emission does not clear it, so tryPlayCurrent can
     * still restart that song.
     */
    private var currentInfo: MusicPlayInfo? = null

    // 供UI使用的状态
    val trackInfoState get() = _trackInfo
    val settingsState get() = _settings

    init {
        viewModelScope.launch {
            // 监听当前播放信息
            MusicController.playInfoFlow.collect { info ->
                info?.let {
                    currentInfo = it
                    val current = _trackInfo.value
                    // Favorite status is looked up again for every new song id.
                    val fav = FavoritePlaylistStore.isCollected(it.id)
                    _trackInfo.value = current.copy(favorite = fav)
                }
                val settings = if (info != null) {
                    getLyricsSettings().copy(
                        state = LyricsPlayInfo(0).state,
                        path = info.path,
                        title = info.title,
                        artist = info.artist,
                        songId = info.id,
                        cover = info.cover,
                    )
                } else {
                    // With no song, state is -1 and the text fields are emptied, so songId is
                    // empty and controlState reports previous and next as unavailable.
                    getLyricsSettings().copy(
                        state = -1,
                        path = "1",
                        title = "",
                        artist = "",
                        songId = "",
                        cover = "",
                    )
                }
                _settings.value = settings
            }
        }

        viewModelScope.launch {
            // 监听播放状态变化
            MusicController.currentFlow.collect { state ->
                _settings.value = getLyricsSettings().copy(
                    isValid = !isIdleState(state),
                    isPlaying = isPlayingState(state),
                )
            }
        }
    }

    fun getLyricsSettings(): LyricsPlayInfo = _settings.value

    /** The song shown and whether it is paused, as LyricsDesktopView reads them. */
    val viewState: DesktopLyricsViewState
        get() = getLyricsSettings().let { DesktopLyricsViewState(it.songId, !it.isPlaying) }

    /** Previous / next are offered while a song is loaded. */
    val controlState: State<DesktopLyricsControls>
        get() = getLyricsSettings().songId.isNotEmpty().let { mutableStateOf(DesktopLyricsControls(it, it)) }

    fun dispatch(action: DesktopLyricsAction) = onAction(action)

    // UI操作封装
    fun onAction(action: DesktopLyricsAction) {
        when (action) {
            DesktopLyricsAction.PlayPause -> togglePlay()
            DesktopLyricsAction.Next -> playNext()
            DesktopLyricsAction.Previous -> playPrevious()
            else -> Unit
        }
    }

    /** 播放/暂停切换 */
    private fun togglePlay() {
        if (tryPlayCurrent()) return
        val playing = getLyricsSettings().isPlaying
        // The event name comes from the state before the toggle, so a press while playing logs
        // pause.
        EventTracker.sendEvent(if (playing) "pause" else "play", "desktop_lyrics")
        MusicController.playOrPause()
    }

    /** 播放上一首 */
    private fun playPrevious() {
        if (tryPlayCurrent()) return
        MusicController.playPrevious()
        EventTracker.sendEvent("pre", "desktop_lyrics")
    }

    /** 播放下一首 */
    private fun playNext() {
        if (tryPlayCurrent()) return
        MusicController.playNext()
        EventTracker.sendEvent("next", "desktop_lyrics")
    }

    /** 尝试播放当前歌曲（若未加载） */
    private fun tryPlayCurrent(): Boolean {
        val info = currentInfo ?: return false
        val settings = getLyricsSettings()
        // When playback is not valid and a song is known, that song is played in place of the
        // requested action; the true result makes the caller return early.
        if (settings.isValid.not()) {
            MusicController.playMusic(info)
            return true
        }
        return false
    }
}
