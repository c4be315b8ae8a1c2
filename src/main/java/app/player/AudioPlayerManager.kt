package app.player

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.media.session.PlaybackState
import app.compose.logDebug
import app.context.AppContext
import app.intent2.isSecondGroupId
import app.media3.MediaSessionManager
import app.music.MusicPreferences
import app.player.report.PlayerManager
import app.player.report.PlayerOptions
import app.playback.SleepTimer
import app.room.RoomUrl
import app.util.AppScopes
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.manager.MediaSessionCallback
import com.raldanor.musicplayer.music.service.MusicClient
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import source.SourceInfo

/**
 * Owns the one playback engine (a PlayerManager behind PlayerHandler) and the current track.
 *
 * Status codes sent to MusicClient and the callback: 4 preparing, 1 a new track started, 2
 * resumed, 3 paused, 6 played to the end, 9 failed, 11 selected without playing, 5 idle (nothing
 * queued). 1, 2, 4 and 12 count as playing.
 */
class AudioPlayerManager private constructor() : SourceInfo {

    companion object {
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: AudioPlayerManager by lazy { AudioPlayerManager() }

        @JvmStatic
        fun getInstance(): AudioPlayerManager = instance

        @JvmStatic
        fun log(message: String) {
            logDebug(message, "AudioPlayerManager")
        }
    }

    /**
     * Runs engine commands on the main looper; message 9 sets the volume (obj is a Float).
     */
    inner class PlayerHandler : Handler(Looper.getMainLooper()) {
        val player: PlayerManager by lazy { PlayerManager(AppContext.appContext) }

        /**
         * The playback speed, 1f being normal; it starts from the saved one.
         */
        var speed: Float = MusicPreferences.playSpeed.takeIf { it > 0f } ?: 1f

        /** The client the engine reports to (set at the app's start). */
        var musicClient: MusicClient? = null

        val playbackSpeed: Float
            get() = speed

        /**
         * 1000 lets PlayerManager pick the core for each source.
         */
        fun getCodecType(): Int = 1000

        /**
         * The engine options for one track: its path as the only url (a listening room's song
         * placeholder, https://online/…, resolved to the song's URL by RoomUrl), audio only, events
         * to listener.
         */
        suspend fun createMediaSource(info: MusicPlayInfo, listener: SourceInfo): PlayerOptions {
            val path = if (!info.isRoomMusic()) info.path
                else withContext(Dispatchers.IO) { RoomUrl.loadUrl(info.path, info.id) }.first.orEmpty()
            val builder = PlayerOptions.Builder()
            builder.playerType = getCodecType()
            builder.urls = arrayOf(path)
            builder.position = 0
            builder.isPureAudioMode = true
            builder.source = listener
            builder.audioVisualizeEnable = visualizerEnabled
            builder.protocol = when {
                path.startsWith("content") -> "content"
                path.startsWith("/") -> "local"
                path.contains("://") -> path.substringBefore("://")
                else -> ""
            }
            return PlayerOptions.Params(builder)
        }

        fun setPlaySpeed(value: Float) {
            speed = value
            MusicPreferences.playSpeed = value
            player.setPlaySpeed(value)
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == 9) {
                val volume = msg.obj as? Float ?: return
                player.setVolume(volume)
            }
        }
    }

    /**
     * The visualizer capture that runs while a visualizer screen listens (see MusicClient).
     */
    inner class VisualizerController {
        var captureTask: Job? = null

        fun start() {
            captureTask?.cancel()
            captureTask = NativeVisualizer.startCapture(audioSessionId)
        }
    }

    /**
     * What the player screens follow besides the status: the track being shown and seek requests.
     */
    inner class PlayerUiListener {
        val currentMusicState = MutableStateFlow<MusicPlayInfo?>(null)

        fun seekTo(position: Long) {
            MusicClient.instance.setProgress(position)
            if (playState != 11 && playState != 5) {
                handler.player.seekTo(position.toInt())
            }
        }

        /** The screens' playing flag follows a play/pause that came from outside (media session). */
        fun toggle(playing: Boolean) {
            MusicClient.instance.setPlaying(playing)
        }
    }

    private val handlerLazy = lazy { PlayerHandler() }

    @get:JvmName("handlerValue")
    val handler: PlayerHandler by handlerLazy

    fun getHandler(): PlayerHandler = handler

    val mediaSessionManager: MediaSessionManager by lazy {
        MediaSessionManager(AppContext.appContext, MediaSessionCallback(this))
    }

    var callback: MusicPlayCallback? = null

    var currentMusic: MusicPlayInfo? = null

    var playState: Int = 0

    /**
     * Set to make the next play of the current track start it again instead of resuming.
     */
    var resetPlay: Boolean = false

    var playerListener: PlayerUiListener? = PlayerUiListener()

    var visualizerEnabled: Boolean = false

    val visualizerController = VisualizerController()

    var audioSessionId: Int = 0

    /** The client the player reports to, set at the app's start (AppStartupTask). */
    var musicClient: MusicClient? = null

    /** The engine side of the player (its handler). */
    val playerEngine: PlayerHandler
        get() = handler

    /**
     * A play command that came before the start finished (1 play, 2 pause, 3 next; -1 none); the
     * start replays it once.
     */
    var pendingCommand: Int = -1

    /** Set by the app's start once the queue and the last song are restored. */
    var initialized: Boolean = false

    private var playJob: Job? = null

    private var progressJob: Job? = null

    /**
     * True once the engine has been created.
     */
    val isInitialized: Boolean
        get() = handlerLazy.isInitialized()

    @get:JvmName("isPlayingNativeValue")
    val isPlayingNative: Boolean
        get() = isPlayingNative()

    fun isPlayingNative(): Boolean = isInitialized && handler.player.isCorePlaying()

    /**
     * The position in ms: from the engine with useOrigin, else the last one reported.
     */
    fun getPlayPosition(useOrigin: Boolean): Long {
        return if (useOrigin && isInitialized) {
            handler.player.getCurrentPosition().toLong()
        } else {
            MusicClient.instance.progressFlow.value
        }
    }

    fun getDuration(): Long = if (isInitialized) handler.player.getDuration() else currentMusic?.duration ?: 0L

    /**
     * The equalizer band gains set on the engine, or null before any were set.
     */
    fun getEqualizer(): FloatArray? = handler.player.equalizerGains

    /**
     * Starts info from the beginning. With isCheck a local file that no longer exists fails with
     * status 9 instead.
     */
    fun playMusic(info: MusicPlayInfo, isCheck: Boolean = false) {
        currentMusic = info
        resetPlay = false
        playerListener?.currentMusicState?.value = info
        if (isCheck && info.path.startsWith("/") && !File(info.path).exists()) {
            notifyState(9, info)
            return
        }
        // The music service (its notification and media session) runs and is bound before the track plays.
        PlaybackHelper.prepare()
        notifyState(4, info)
        playJob?.cancel()
        playJob = AppScopes.scope.launch {
            runCatching { playHandlerJob(info, handler) }.onFailure {
                if (it is CancellationException) return@onFailure
                log("play failed: $it")
                notifyState(9, info)
            }
        }
    }

    fun pauseWithReason(reason: String) {
        log("pause: $reason")
        if (isInitialized) handler.player.pausePlayer()
        stopProgress()
        if (currentMusic != null) notifyState(3, currentMusic)
    }

    fun resume() {
        handler.player.startPlayer()
        notifyState(2, currentMusic)
        startProgress()
    }

    /**
     * Resumes a paused track; any other state starts the current track again.
     */
    fun replay() {
        val music = currentMusic ?: return
        if (playState == 3 && !resetPlay) resume() else playMusic(music)
    }

    fun play() = play("start")

    /** A song handed in from outside (media session): played at once, or only selected. */
    fun prepareAndPlay(info: MusicPlayInfo, playNow: Boolean) {
        if (playNow) {
            playMusic(info)
        } else {
            currentMusic = info
            notifyState(11, info)
        }
    }

    fun seekTo(position: Int) {
        playerListener?.seekTo(position.toLong())
    }

    fun pause(fromUser: Boolean) = pauseWithReason(if (fromUser) "user" else "start")

    /** Plays the song after the current one in the queue, if any. */
    fun playNext() {
        PlayQueueManager.instance.nextPlayInfo(currentMusic)?.let { playMusic(it) }
    }

    fun play(source: String) {
        log("play from $source")
        replay()
    }

    /**
     * Sends state and info to MusicClient, the callback and the media session; null info is sent
     * as an empty track.
     */
    fun notifyState(state: Int, info: MusicPlayInfo?) {
        playState = state
        val playInfo = info ?: MusicPlayInfo()
        val client = MusicClient.instance
        client.notifyPlayInfo(state, playInfo)
        client.setPlaying(isSecondGroupId(state))
        callback?.onPlayInfoChanged(state, playInfo)
        runCatching {
            mediaSessionManager.updateMetadata(playInfo.duration, playInfo.title, playInfo.artist, playInfo.album)
            mediaSessionManager.updatePlaybackState(
                if (isSecondGroupId(state)) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                getPlayPosition(false),
                if (handlerLazy.isInitialized()) handler.speed else 1f
            )
        }
    }

    /**
     * Sends the current state again, e.g. after the current track changed in the queue;
     * lastOverplay also stops the engine, isAsync posts the update to the main looper.
     */
    fun notifyStateChange(lastOverplay: Boolean, isAsync: Boolean) {
        val update = Runnable {
            if (lastOverplay && isInitialized && playState != 11 && playState != 5 && currentMusic?.id != playerListener?.currentMusicState?.value?.id) {
                handler.player.pausePlayer()
            }
            playerListener?.currentMusicState?.value = currentMusic
            notifyState(playState, currentMusic)
        }
        if (isAsync) Handler(Looper.getMainLooper()).post(update) else update.run()
    }

    /**
     * Replaces a current track that left the queue by the first queued one (or none).
     */
    fun removeInvalidMusic() {
        val queueManager = PlayQueueManager.instance
        if (queueManager.indexOfInfo(currentMusic) < 0) {
            if (isInitialized) handler.player.pausePlayer()
            stopProgress()
            currentMusic = queueManager.queue.firstOrNull()
            if (playState != 5) playState = 11
        }
    }

    private fun startProgress() {
        progressJob?.cancel()
        progressJob = AppScopes.scope.launch {
            while (true) {
                MusicClient.instance.setProgress(handler.player.getCurrentPosition().toLong())
                delay(500L)
            }
        }
    }

    private fun stopProgress() {
        progressJob?.cancel()
        progressJob = null
    }

    override fun onPrepared(startPosition: Int) {
        notifyState(1, currentMusic)
        startProgress()
    }

    override fun onPlayerPlay() {
        MusicClient.instance.setPlaying(true)
    }

    override fun onPlayerPause() {
        MusicClient.instance.setPlaying(false)
    }

    /**
     * Marks the track as played through, then repeats it in single mode (2) or moves on.
     */
    override fun onCompletion(rendered: Boolean) {
        stopProgress()
        val finished = currentMusic ?: return
        notifyState(6, finished)
        // A sleep timer set to "end of this song" (-1) stops playback here instead of moving on.
        if (SleepTimer.remainingMillis == -1L) {
            SleepTimer.stopSleep(true)
            return
        }
        if (PlayQueueManager.getPlayMode() == 2) {
            playMusic(finished)
            return
        }
        val next = PlayQueueManager.instance.nextPlayInfo(finished)
        if (next != null) playMusic(next) else notifyState(3, finished)
    }

    override fun onError(what: Int, extra: Int, errCode: Int, message: String?): Boolean {
        log("error $what/$extra/$errCode $message")
        stopProgress()
        notifyState(9, currentMusic)
        return true
    }

    override fun onAudioSessionId(audioSessionId: Int) {
        this.audioSessionId = audioSessionId
    }

    override fun onBufferingStart() {
        MusicClient.instance.onBufferStart()
    }

    override fun onBufferingEnd() {
        MusicClient.instance.onBufferEnd()
    }

    override fun isPlayerPlaying(): Boolean = isSecondGroupId(playState)
}
