package app.music

import app.intent2.toMusicPlayInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.intent2.isSecondGroupId
import app.intent2.formatDuration
import app.music.ui.PlayingViewState
import app.music.ui.ProgressState
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.playback.SleepTimer
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import app.player.PlaybackHelper
import app.player.checkCurrentPlayTask
import app.player.refreshPlayInfoTask
import app.player.startPlaybackTask
import app.util.AppScopes
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicClient
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * What the screens ask of the player: the current track, play status, position and queue as
 * flows, and the commands that change them. Status codes and track updates come from the
 * player through MusicClient; the queue is PlayQueueManager's.
 */
object MusicController {
    private val player: AudioPlayerManager
        get() = AudioPlayerManager.getInstance()

    private val queueManager: PlayQueueManager
        get() = PlayQueueManager.getInstance()

    private val client: MusicClient
        get() = MusicClient.instance

    /**
     * Set while a listen-together session drives playback, so local plays are sent to the room.
     */
    @JvmField
    var skipCheck = false

    /**
     * The listening room whose songs are playing, or null outside a room.
     */
    @JvmField
    val roomInfo = MutableStateFlow<RoomInfo?>(null)

    private val queueState = MutableStateFlow<List<MusicPlayInfo>>(emptyList())

    fun getPlayInfoFlow(): StateFlow<MusicPlayInfo?> = client.playInfoState

    /**
     * The current track (same flow as getPlayInfoFlow).
     */
    val playInfo: StateFlow<MusicPlayInfo?>
        get() = client.playInfoState

    fun currentPlaying(): StateFlow<MusicPlayInfo?> = client.playInfoState

    fun currentPlayInfo(): StateFlow<MusicPlayInfo?> = client.playInfoState

    /** The current track, as the player page collects it. */
    fun playInfoFlow(): StateFlow<MusicPlayInfo?> = client.playInfoState

    /** The same song flow, under the names the add-to-playlist page reads (`instance.playingInfoFlow()`). */
    fun playingInfoFlow(): StateFlow<MusicPlayInfo?> = client.playInfoState

    val instance: MusicController
        get() = this

    /**
     * The playing song as the pages show it: its fields, its index in the queue, whether it plays,
     * loads, and is prepared in the player (status 0, 5 and 11 mean nothing is prepared yet). The index follows
     * each change of the queue too (e.g. Play next moves the playing song).
     */
    fun playingStateFlow(): Flow<PlayingViewState> =
        combine(client.playInfoState, client.indexFlow, client.loadingFlow, queueState) { info, status, loading, _ ->
            PlayingViewState(
                isValid = info != null && info.path.isNotEmpty(),
                isPlaying = isSecondGroupId(status),
                playingIndex = queueManager.indexOfInfo(info),
                playingPath = info?.path ?: "",
                title = info?.title ?: "",
                artist = info?.artist ?: "",
                audioId = info?.id ?: "",
                cover = info?.cover ?: "",
                isLoading = loading,
                isLoaded = info != null && status != 0 && status != 5 && status != 11,
            )
        }

    /** The position as a fraction of the song (-1 when its duration is unknown). */
    fun progressStateFlow(): Flow<ProgressState> =
        combine(client.progressFlow, client.playInfoState) { position, info ->
            val duration = info?.duration ?: 0L
            ProgressState(if (duration > 0) minOf(position.toFloat() / duration, 1f) else -1f)
        }

    /** The sleep timer's countdown as the full player shows it under the title ("" when off). */
    fun lyricFlow(): Flow<String> =
        SleepTimer.remainingLiveData.asFlow().map { if (it > 0L) it.formatDuration(false) else "" }

    fun togglePlay() = playOrPause()

    /**
     * The player's status code (same flow as getCurrentFlow).
     */
    val currentPosition: StateFlow<Int>
        get() = client.indexFlow

    @get:JvmName("playInfoFlowState")
    val playInfoFlow: StateFlow<MusicPlayInfo?>
        get() = client.playInfoState

    /**
     * The player's status code: 0 and 5 idle, 1, 2, 4 and 12 playing, 3 paused, 9 failed, 11 a
     * track selected but not started.
     */
    fun getCurrentFlow(): StateFlow<Int> = client.indexFlow

    @get:JvmName("currentFlowState")
    val currentFlow: StateFlow<Int>
        get() = client.indexFlow

    /**
     * Playback position of the current track in ms.
     */
    fun positionFlow(): StateFlow<Long> = client.progressFlow

    /** The position flow under the name the lock screen collects it. */
    fun getPlayListFlow(): StateFlow<Long> = client.progressFlow

    /** True while the current track buffers. */
    fun getLoadingFlow(): StateFlow<Boolean> = client.loadingFlow

    /**
     * The play queue as last changed through this controller.
     */
    fun getRoomFlow(): StateFlow<List<MusicPlayInfo>> = queueState

    @get:JvmName("roomFlowState")
    val roomFlow: StateFlow<List<MusicPlayInfo>>
        get() = queueState

    fun getPlayList(): List<MusicPlayInfo> = queueManager.queue

    @get:JvmName("playListValue")
    val playList: List<MusicPlayInfo>
        get() = queueManager.queue

    /**
     * The loop mode (1 list, 2 single, 3 shuffle).
     */
    val currentModeFlow: StateFlow<Int>
        get() = PlaybackHelper.modeNotifier

    fun getRoomInfo(): StateFlow<RoomInfo?> = roomInfo

    fun hasRoomInfo(): Boolean = roomInfo.value != null

    fun isPlaying(): Boolean = isSecondGroupId(client.indexFlow.value)

    fun getPlayMode(): Int = PlaybackHelper.getPlayMode()

    fun currentSong(): MusicPlayInfo? = client.playInfoState.value

    /**
     * The current position in ms; useOrigin asks the player itself instead of the last reported
     * position.
     */
    fun getDuration(useOrigin: Boolean): Long = player.getPlayPosition(useOrigin)

    fun getMusicInfoByIndex(index: Int): MusicPlayInfo? = queueManager.queue.getOrNull(index)

    /**
     * Plays info, adding it to the queue when it is not there; without autoPlay it is only
     * selected.
     */
    fun playMusic(info: MusicPlayInfo, autoPlay: Boolean = true, refreshPlaylist: Boolean = false) {
        AppScopes.scope.launch {
            startPlaybackTask(info, autoPlay, player)
            if (refreshPlaylist) publishQueue()
        }
    }

    fun play(info: MusicPlayInfo) = playMusic(info)

    /**
     * Replaces the queue with list and plays from startIndex (-1: a random track). shuffle
     * reorders the play order (mode 3), playMode > 0 sets the loop mode, index is the position in
     * ms to start at, and play false only selects the track.
     */
    fun playList(
        list: List<MusicPlayInfo>,
        startIndex: Int,
        shuffle: Boolean? = null,
        play: Boolean = true,
        playMode: Int = 0,
        index: Long = 0L,
        sourceData: String? = null,
        listName: String? = null,
        listType: String? = null,
        roomInfo: RoomInfo? = null,
        playType: Int = 0,
        playFrom: String? = null,
    ) {
        if (list.isEmpty()) return
        // A room's list plays as that room (its info drives the room bar and the queue's kind).
        if (roomInfo != null) this.roomInfo.value = roomInfo
        // The queue's "Playing from" names the list (PlayingListViewModel reads it).
        MusicPreferences.lastPlaylistName = listName ?: playFrom ?: ""
        if (playMode > 0) PlaybackHelper.setPlayMode(playMode)
        else if (playType > 0) PlaybackHelper.setPlayMode(playType)
        val mode = getPlayMode()
        queueManager.setAudioList(list, shuffle ?: (mode == 3))
        publishQueue()
        val start = if (startIndex in list.indices) startIndex else Random.nextInt(list.size)
        val info = list[start]
        AppScopes.scope.launch {
            startPlaybackTask(info, play, player)
            if (index > 0) player.seekTo(index.toInt())
        }
    }

    /**
     * playList for song-list items.
     */
    fun playPlaylist(list: List<PlaybackSource>, startIndex: Int = 0, shuffle: Boolean = false, autoPlay: Boolean = true) {
        playList(list.map { it.currentInfo }, startIndex, shuffle, autoPlay)
    }

    /**
     * playList for any song list the pages hold (MusicPlayInfo, song-list items, library rows), in
     * the forms the callers name: currentIndex -1 starts at a random song; isShuffle/playType 3
     * shuffle; playMode/playType set the loop mode; playImmediately/playWhenReady/autoPlay false
     * only select the song. name/playlistName/title/sourceKey name the list (the queue's "Playing from").
     */
    fun playPlaylist(
        playlist: List<*>,
        currentIndex: Int = 0,
        isSync: Boolean = true,
        isShuffle: Boolean = false,
        isNewly: Boolean = false,
        useNative: Boolean = false,
        name: String? = null,
        from: String? = null,
        playPosFlag: String? = null,
        customKey: String? = null,
        sourceKey: String? = null,
        playMode: Int = 0,
        playType: Int = 0,
        playImmediately: Boolean = true,
        isRadio: Boolean = false,
        playWhenReady: Boolean = true,
        playlistName: String? = null,
        autoPlay: Boolean = true,
        title: String? = null,
    ) {
        val infos = playlist.mapNotNull { item ->
            when (item) {
                is MusicPlayInfo -> item
                is PlaybackSource -> item.currentInfo
                is AudioInfo -> item.toMusicPlayInfo()
                else -> null
            }
        }
        val shuffle = isShuffle || playType == 3 || playMode == 3
        playList(infos, currentIndex, shuffle, playImmediately && playWhenReady && autoPlay, if (playMode > 0) playMode else playType,
            listName = name ?: playlistName ?: title ?: sourceKey)
    }

    /**
     * Plays the item the user moved to, e.g. by swiping the play bar.
     */
    fun playAutoAction(info: MusicPlayInfo) = playMusic(info)

    /**
     * With playNext the songs go right after the current one; otherwise they become the queue,
     * the current song playing on.
     */
    fun setPlayList(list: List<MusicPlayInfo>, playNext: Boolean) {
        AppScopes.scope.launch {
            if (playNext) {
                queueManager.insertQueueItems(player.currentMusic, list, true)
            } else {
                queueManager.setAudioList(list, getPlayMode() == 3)
            }
            publishQueue()
        }
    }

    fun playNext() {
        val next = queueManager.nextPlayInfo(player.currentMusic) ?: return
        playMusic(next)
    }

    fun playPrevious() {
        val queue = queueManager.queue
        if (queue.isEmpty()) return
        val index = queueManager.indexOfInfo(player.currentMusic)
        playMusic(queue[if (index <= 0) queue.size - 1 else index - 1])
    }

    fun playOrPause() {
        if (isPlaying()) {
            player.pauseWithReason("app")
        } else if (player.currentMusic != null) {
            player.replay()
        } else {
            queueManager.queue.firstOrNull()?.let { playMusic(it) }
        }
    }

    /**
     * The play/pause button of the notification and the lock screen (both call it whatever the state, and log
     * "pause" or "play" by it): pauses a playing song, else plays.
     */
    fun stopPlayer() {
        if (isPlaying()) player.pauseWithReason("stop") else playOrPause()
    }

    fun seekTo(position: Int, fromUser: Boolean = false) {
        player.handler.player.seekTo(position)
        if (fromUser) PlaybackHelper.lastSeekTime = System.currentTimeMillis()
    }

    /**
     * Drops queued songs that no longer exist (e.g. after hiding songs) and selects a valid
     * current song.
     */
    fun ensurePlaying() {
        AppScopes.scope.launch {
            checkCurrentPlayTask(player)
            publishQueue()
        }
    }

    /**
     * Takes songs out of the queue; when the current one goes, the next one plays.
     */
    fun removeAudio(vararg ids: String) {
        val current = player.currentMusic
        // The queue's own next song (wrapping around, in the shuffled order in mode 3), skipping the removed ones.
        var next = current
        repeat(queueManager.queue.size) { if (next?.id in ids) next = queueManager.nextPlayInfo(next) }
        next = next?.takeIf { current?.id in ids && it.id !in ids }
        queueManager.deleteByIds(*ids)
        publishQueue()
        if (current != null && current.id in ids) {
            next?.let { playMusic(it, autoPlay = isPlaying()) } ?: clearQueue()
        }
    }

    /**
     * Drops the queue's stale copy of songs whose info changed (matched, fixed, undone, a new cover), given by id
     * or by path: each is read again from the library (refreshAudios); the songs stay in the queue.
     */
    fun deleteAudio(vararg idsOrPaths: String) {
        val ids = queueManager.queue.filter { it.id in idsOrPaths || it.path in idsOrPaths }.map { it.id }
        if (ids.isNotEmpty()) refreshAudios(*ids.toTypedArray())
    }

    /**
     * Re-reads the queued songs with these ids from the library, e.g. after their tags changed.
     */
    fun refreshAudios(vararg ids: String?) {
        AppScopes.scope.launch {
            refreshPlayInfoTask(arrayOf(*ids), player)
            publishQueue()
        }
    }

    fun clearQueue() {
        queueManager.setAudioList(emptyList(), false)
        publishQueue()
        player.pauseWithReason("clear")
        player.currentMusic = null
        player.notifyState(5, MusicPlayInfo())
    }

    /**
     * Leaves any room or listen-together session and empties the queue.
     */
    fun reset() {
        roomInfo.value = null
        skipCheck = false
        clearQueue()
    }

    /**
     * Sets the sleep timer to stop playback after durationMillis; a value <= 0 cancels it.
     */
    fun reportPosition(durationMillis: Long) {
        if (durationMillis > 0) {
            SleepTimer.startSleep(System.currentTimeMillis(), durationMillis)
        } else {
            SleepTimer.stopSleep(false)
        }
    }

    /**
     * Switches to the loop mode a listen-together partner uses.
     */
    fun showPlayError(playMode: Int) {
        PlaybackHelper.setPlayMode(playMode)
    }

    private fun publishQueue() {
        queueState.value = queueManager.queue.toList()
    }
}
