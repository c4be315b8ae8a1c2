/*
 * Puts a PlayerManager behind the PlayerEngine interface for single-path playback. setDataSource
 * saves the path and launches a coroutine on an app scope. It builds PlayerOptions, creates the
 * player, starts it and only then sets prepared. pause cancels the progress job, drops the
 * listener and destroys the player. The other overrides forward to single PlayerManager calls.
 */
package app.player

import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.compose.logInfoIfEnabled
import app.player.report.PlayerManager
import app.player.report.PlayerOptions
import app.util.AnalyticsEvents
import app.util.AppScopes

class SimpleMusicPlayer : PlayerEngine() {

    var job: Job? = null

    /**
     * Built on first use, so AppContext.appContext must be ready before any call reaches
     * getPlayer.
     */
    private val playerInstance by lazy {
        PlayerManager(AppContext.appContext)
    }
    private val listener2 by lazy {
        SimpleMusicPlayerListener(this)
    }
    var prepared = false

    var path = ""

    fun getPlayer(): PlayerManager {
        return playerInstance
    }

    override fun getDuration(): Long {
        return getPlayer().getDuration()
    }

    override fun isPlaying(): Boolean {
        return getPlayer().isCorePlaying()
    }

    override fun prepare() {
        getPlayer().pausePlayer()
    }

    /**
     * Returns before playback starts: prepared and isPlaying can still be false right after this
     * call.
     */
    override fun setDataSource(path: String) {
        this.path = path
        AppScopes.getScope().launch {
            getPlayer().makePlayer(createSource(path))
            reportEvent("simple_play_start", "")
            getPlayer().startPlayback(null)
            prepared = true
            logInfoIfEnabled("prepare", "simple_player")
        }
    }

    override fun pause() {
        // Cancelling the job stops progress updates; clearing the listener keeps callbacks from
        // reaching the caller after destroy.
        job?.cancel()
        job = null
        listener = null
        getPlayer().destroy()
    }

    override fun seekTo(ms: Long) {
        getPlayer().seekTo(ms.toInt())
    }

    override fun release() {
        prepared = false
        getPlayer().startPlayer()
    }

    fun reportEvent(event: String, msg: String) {
        AnalyticsEvents.logEvent(event,
            "msg" to msg,
            "path" to path)
    }

    private suspend fun createSource(path: String): PlayerOptions {
        val contentType = when {
            path.startsWith("content") -> "content"
            path.startsWith("/") -> "local"
            path.contains("://") -> {
                val parts = path.split("://")
                // split always returns at least one element, so this is the text before the first
                // "://".
                if (parts.isNotEmpty()) parts[0] else ""
            }

            else -> ""
        }

        var urls = arrayOf(path)
        val builder = PlayerOptions.Builder()
        builder.source = listener2
        builder.urls = urls
        builder.position = 0
        builder.protocol = contentType
        builder.playerType = AudioPlayerManager.getInstance().getHandler()
            .getCodecType()
        val config = PlayerOptions.Params(builder)
        // configBlock runs on the IO dispatcher; the same config object is then returned.
        withContext(Dispatchers.IO) {
            configBlock(config)
        }

        return config
    }

}
