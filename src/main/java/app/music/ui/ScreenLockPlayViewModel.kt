package app.music.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.music.MusicController
import app.musicplay.DetailProgressViewState
import app.musicplay.MusicPlayViewState
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.playlist.FavoritePlaylistStore
import app.intent2.formatDuration
import app.intent2.isFirstGroupId
import app.intent2.isSecondGroupId
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.music.play.DialogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Holds the lock-screen player's Compose state. The init collectors fill it from MusicController
 * and PlaybackHelper flows, and processAction turns user events into controller calls and
 * analytics logs.
 */
class ScreenLockPlayViewModel : ViewModel() {
    private var playingInfo: MusicPlayInfo? = null//当前播放歌曲的信息
    internal val playerState = mutableStateOf(MusicPlayViewState())//歌曲的基础状态
    private val sliderState = mutableStateOf(DetailProgressViewState()) //歌曲的进度状态
    private val dialogState = mutableStateOf(DialogViewState()) //播放列表的状态
    val screenState = mutableStateOf(ScreenState())
    private val progressFraction = mutableStateOf(ProgressFraction())
    /**
     * Set by SeekAction and cleared only by the Share event. While it is true, the position
     * collector leaves sliderState alone, so a drag in progress is not overwritten.
     */
    private var dragging: Boolean = false
    /**
     * Holds the last value from getPlayListFlow, in the same unit as the track duration. Stop
     * divides it by 1000 for the pause log.
     */
    private var position: Long = 0
    private val playlist = SnapshotStateList<MusicPlayInfo>()
    private var colorJob: Job? = null

    private val pageSource = "lock_screen"
    val queueState = mutableStateOf(ScreenLockState())

    init {
        viewModelScope.launch {
            MusicController.getPlayInfoFlow().collect {info ->
                if(info != null) {
                    playingInfo = info
                    // The favourite flag is read again from FavoritePlaylistStore on every new
                    // track, so it matches the store at the moment the track arrives.
                    playerState.value = getPlayerState().copy(
                        isAudioCollect = FavoritePlaylistStore.isCollected(info.id),
                    )
                    sliderState.value =  getSliderState().run {
                        copy(
                            totalPlayTime = formatDuration(info.duration),
                        )
                    }
                    // This runs before the cover check, so a track with an empty cover still stops
                    // the earlier track's colour task.
                    colorJob?.cancel()
                    if(info.cover.isNotEmpty()) {
                        // Colour extraction runs on the IO dispatcher and only for a non-empty
                        // cover. Each new track cancels the previous task and starts its own.
                        colorJob = viewModelScope.launch(Dispatchers.IO) {
                            ScreenLockBitmapColorTask(
                                info.cover, this@ScreenLockPlayViewModel
                            )
                        }
                    }
                }
                // Null info resets the screen to blank text, playingIndex -1 and playingPath "1".
                // The queue collector skips its index lookup while playingPath equals that marker.
                screenState.value = info?.let {
                    getScreenState().copy(
                        playingIndex = playlist.indexOfFirst {obj-> info.path == obj.path },
                        playingPath = info.path,
                        title = it.title,
                        artist = it.artist,
                        audioId = it.id,
                        cover = info.cover
                    )
                } ?: let {
                    getScreenState().copy(
                        playingIndex = -1,
                        playingPath = "1",
                        title = "",
                        artist = "",
                        audioId = "",
                        cover = ""
                    )
                }
            }
        }
        viewModelScope.launch {
            // The mode is sorted by the intent2 group helpers. A mode in the first group marks the
            // screen not valid, which makes playCurrentSong start the track instead of forwarding
            // controls.
            MusicController.getCurrentFlow().collect { mode ->
                screenState.value = getScreenState().copy(
                    isValid = !isFirstGroupId(mode),
                    isPlaying = isSecondGroupId(mode)
                )
            }
        }
        viewModelScope.launch {
            MusicController.getPlayListFlow().collect {pos ->
                position = pos
                //避免拖动进度再次被自动播放更新
                if(!dragging) {
                    playingInfo?.let {
                        // A zero or negative duration leaves the slider unchanged.
                        if(it.duration > 0) {
                            val playProgress = pos / it.duration.toFloat()
                            sliderState.value = getSliderState().copy(
                                curPlayTime = formatDuration(pos),
                                progress = minOf(playProgress, 1.0f)
                            )
                        }
                    }
                }
                // Unlike sliderState, progressFraction also updates during a drag. It uses -1 when
                // the duration is not positive.
                playingInfo?.let {
                    progressFraction.value = if(it.duration > 0) {
                            ProgressFraction(minOf(pos / it.duration.toFloat(), 1.0f))
                    } else {
                        ProgressFraction(-1F)
                    }
                }
            }
        }
        viewModelScope.launch {
            PlaybackHelper.modeNotifier.collect {
                playerState.value = getPlayerState().copy(
                    loopMode = it
                )
            }
        }
        viewModelScope.launch {
            MusicController.getRoomFlow().collect {
                // The SnapshotStateList is refilled in place, so its observers see the new queue.
                // The playing index is then found again by path.
                playlist.clear()
                playlist.addAll(it)
                if (getScreenState().playingPath != "1") {
                    screenState.value = getScreenState().copy(
                        playingIndex = playlist.indexOfFirst { obj -> getScreenState().playingPath == obj.path }
                    )
                }
            }
        }
        viewModelScope.launch {
            MusicController.getLoadingFlow().collect {
                //只要房间数据有一条,就保持同步
                if (MusicController.hasRoomInfo()) {
                    screenState.value = getScreenState().copy(
                        isLoading = it
                    )
                }
            }
        }
    }

    fun processAction(uiEvent: PlayerUiEvent) {
        when(uiEvent) {
            is UiRequest.ShowPlaylistDialog -> {
                // Only opening the queue is logged; closing it just updates dialogState.
                dialogState.value = getDialogState().copy(
                    showPlayListDialog = uiEvent.show
                )
                if(uiEvent.show) {
                    AnalyticsEvents.logPlayEvent("queue",pageSource)
                }
            }
            is PlayerUiEvent.SeekAction -> {
                // The first seek event sets dragging; later ones only move the slider. curPlayTime
                // is a preview: with duration 200000 and percent 0.5 it shows
                // formatDuration(100000), and with no track the duration falls back to 1.
                if (!dragging)
                    dragging = true
                sliderState.value = getSliderState().run {
                    copy(
                        curPlayTime = formatDuration(((playingInfo?.duration ?: 1) * uiEvent.percent).toLong()),
                        progress = uiEvent.percent
                    )
                }
            }
            PlayerUiEvent.Share -> {
                // Share ends the drag. Unless playCurrentSong started the track, it seeks to the
                // slider progress times the duration, truncated to Int.
                dragging = false
                if(!playCurrentSong()) {
                    //播放状态下拖动进度
                    val position = ((playingInfo?.duration ?: 1) * sliderState.value.progress).toInt()
                    MusicController.seekTo(position)
                    AnalyticsEvents.logPlayEvent("drag_progress")
                }
            }
            PlayerUiEvent.Stop -> {
                if(!playCurrentSong()) {
                    // The log names the action being taken: pause, with position divided by 1000,
                    // when the screen shows playing, otherwise play. stopPlayer is called in both
                    // cases.
                    if (getScreenState().isPlaying) {
                        AnalyticsEvents.logPlayEvent("pause",
                            pageSource, position / 1000
                        )
                    } else {
                        AnalyticsEvents.logPlayEvent("play",pageSource)
                    }
                    MusicController.stopPlayer()
                }
            }
            PlayerUiEvent.Next -> {
                // Like Stop and Share, Next and Previous do nothing else when playCurrentSong has
                // just started the track.
                if(!playCurrentSong()) {
                    MusicController.playNext()
                    AnalyticsEvents.logPlayEvent("next",pageSource)
                }
            }
            PlayerUiEvent.Previous -> {
                if(!playCurrentSong()) {
                    MusicController.playPrevious()
                    AnalyticsEvents.logPlayEvent("pre",pageSource)
                }
            }
            else -> ""
        }
    }

    /**
     * These getters return the current snapshot value. Every update copies from it, so fields set
     * by other collectors are kept.
     */
    private fun getSliderState() = sliderState.value
    private fun getDialogState() = dialogState.value
    internal fun getPlayerState() = playerState.value
    private fun getScreenState() = screenState.value

    /**
     * Returns true only when a track is known and the screen state is not valid; it then plays
     * that track, and the callers skip their normal action. With no track it returns false.
     */
    private fun playCurrentSong(): Boolean {
        playingInfo?.let {
            if(!getScreenState().isValid) {
                MusicController.playMusic(it)
                return true
            }
        }
        return false
    }
}
