package app.player

import android.os.Message
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import app.context.AppContext
import app.music.MusicPreferences
import com.raldanor.musicplayer.music.service.MusicClient
import com.raldanor.musicplayer.music.service.MusicService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PlaybackHelper {

    /**
     * This is created on first access and starts from the mode in effect then.
     */
    val modeNotifier by lazy {
        MutableStateFlow(getPlayMode())
    }

    @JvmField
    var service: MusicService.LocalBinder? = null

    @JvmField
    var lastSeekTime = 0L

    @JvmStatic
    fun initService() {
        // The null check skips the lock when a binder is already held.
        if (service == null) {
            val client = MusicClient.instance
            val context = AppContext.appContext
            // The client is locked so that concurrent calls connect only once, and only from the
            // main process.
            synchronized(client) {
                if (isMainProcess() && client.serviceBinder == null) {
                    client.startMusicService(context)
                }
            }
        }
    }

    @JvmField
    val sleepTimerListener: (Long) -> Unit = {
        if (it == 0L) {
            AudioPlayerManager.getInstance().pauseWithReason("sleep")
        }
    }

    @JvmStatic
    fun getPlayMode(): Int {
        return PlayQueueManager.getPlayMode()
    }

    @JvmStatic
    fun setPlayMode(playMode: Int) {
        MusicPreferences.loopMode = playMode
        modeNotifier.value = playMode
    }

    // Message 9 makes the player change its volume
    @JvmStatic
    fun setVolume(volume: Float) {
        // The change is sent through the player's handler, so it runs on that handler's thread.
        AudioPlayerManager.getInstance()
            .handler
            .sendMessage(Message.obtain().apply { obj = volume; what = 9 })
    }

    /**
     * The loop mode as it changes (see modeNotifier).
     */
    val playModeFlow: StateFlow<Int>
        get() = modeNotifier

    @JvmStatic
    fun isSecondGroupId(status: Int): Boolean = app.intent2.isSecondGroupId(status)

    /**
     * Makes sure the music service runs and is bound before the player is asked to play.
     */
    @JvmStatic
    fun prepare() {
        val client = MusicClient.instance
        if (client.serviceBinder == null && isMainProcess()) {
            client.startMusicService(AppContext.appContext)
        }
    }

    /**
     * Gets the service ready for the restored track, without playing it.
     */
    @JvmStatic
    fun preparePlayback() {
        prepare()
    }

    /**
     * Pauses the current track, keeping it selected.
     */
    @JvmStatic
    fun stopCurrent() {
        AudioPlayerManager.getInstance().pauseWithReason("stop")
    }

    /**
     * Moves on to the next loop mode (1 list, 2 single, 3 shuffle).
     */
    suspend fun switchPlayMode() {
        switchLoopModeTask()
    }

    @JvmStatic
    fun setPlaySpeed(speed: Float) {
        AudioPlayerManager.getInstance().handler.setPlaySpeed(speed)
    }

    /**
     * Whether this is the app's main process (its name is the package name).
     */
    private fun isMainProcess(): Boolean {
        val context = AppContext.appContext
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == context.packageName
    }

}
