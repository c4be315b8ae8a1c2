package app.player

import app.util.AppScopes
import kotlinx.coroutines.launch
import source.SourceInfo

/**
 * The engine events of the preview player (SimpleMusicPlayer): its progress loop (progressJob)
 * runs while the track plays and stops on pause or at the end.
 */
class SimpleMusicPlayerListener(private val player: SimpleMusicPlayer) : SourceInfo {
    override fun onPlayStarted() = startProgress()

    override fun onPlayerPlay() = startProgress()

    override fun onPlayerPause() = stopProgress()

    override fun onCompletion(rendered: Boolean) = stopProgress()

    private fun startProgress() {
        // The owner (the ringtone editor's view model) shows play or pause from this.
        (player.listener as? app.ui.widget.PlayerStateListener)?.onPlayStateChanged(true)
        player.job?.cancel()
        player.job = AppScopes.getScope().launch { progressJob(player) }
    }

    private fun stopProgress() {
        (player.listener as? app.ui.widget.PlayerStateListener)?.onPlayStateChanged(false)
        player.job?.cancel()
        player.job = null
    }
}
