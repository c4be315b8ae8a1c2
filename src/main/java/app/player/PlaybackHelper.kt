package app.player

import android.os.Message
import androidx.compose.foundation.lazy.layout.f0_2
import app.context.AppContext
import app.music.MusicPreferences
import app.util.isMainProcess
import com.raldanor.musicplayer.music.service.MusicClient
import com.raldanor.musicplayer.music.service.MusicService

object PlaybackHelper {

    /**
     * This is created on first access and starts from the mode in effect then.
     */
    val modeNotifier by lazy {
        f0_2.a(getPlayMode())
    }

    var service: MusicService.LocalBinder? = null

    @JvmField
    var lastSeekTime = 0L

    @JvmStatic
    fun initService() {
        // The null check skips the lock when a binder is already held.
        if (service == null) {
            val client = MusicClient.getInstance()
            val context = AppContext.appContext
            // The client is locked so that concurrent calls connect only once, and only from the
            // main process.
            synchronized(client) {
                if (isMainProcess() && client.serviceBinder == null) {
                    client.connectService(context)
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
        return PlayQueueManager.playMode
    }

    @JvmStatic
    fun setPlayMode(playMode: Int) {
        MusicPreferences.loopMode = playMode
        modeNotifier.c(playMode)
    }

    // Message 9 makes the player change its volume
    @JvmStatic
    fun setVolume(volume: Float) {
        // The change is sent through the player's handler, so it runs on that handler's thread.
        AudioPlayerManager.getInstance()
            .handler
            .sendMessage(Message.obtain().apply { obj = volume; what = 9 })
    }

}
