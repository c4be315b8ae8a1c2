/*
 * Starts one track on the given handler. It builds the source config, then destroys the old player
 * before making a new one from it. The track's origin and referer are published to AppGlobals.
 * Playback starts with a MediaInfo snapshot of type, origin, duration, start time and title.
 */
package app.player

import android.os.SystemClock
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.compose.logDebug
import app.playback.AppGlobals
import app.player.report.MediaInfo

suspend fun playHandlerJob(
    musicPlayInfo: MusicPlayInfo,
    handler: AudioPlayerManager.PlayerHandler,
) {
    logDebug("play ${musicPlayInfo.title} - ${musicPlayInfo.path}", "AudioPlayerManager")
    val config = handler.createMediaSource(musicPlayInfo, AudioPlayerManager.getInstance())
    handler.player.destroy()
    handler.player.makePlayer(config)
    val play = musicPlayInfo.from
    val referer = musicPlayInfo.referer
    val duration = musicPlayInfo.duration
    // Monotonic clock, so the start time is unaffected by wall-clock changes.
    val startTime = SystemClock.elapsedRealtime()
    val extra = hashMapOf(
        "title" to musicPlayInfo.title
    )
    AppGlobals.primary = play
    AppGlobals.secondary = referer
    val videoPath = musicPlayInfo.isLocalVideo()
    // Anything that is not a local video is reported as music.
    val type = if (videoPath) "video" else "music"
    val builder = MediaInfo.MediaInfoBuilder()
    builder.type = type
    builder.from = play
    builder.referer = referer
    builder.duration = duration
    builder.startTime = startTime
    builder.extras = extra

    handler.player.startPlayback(MediaInfo.MediaInfoSnapshot(builder))
}
