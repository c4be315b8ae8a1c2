/*
 * Turns media session commands (play, pause, stop, seek, skip, play-from-id and custom actions)
 * into calls on the given AudioPlayerManager or the shared MusicController. Play, pause and stop
 * also pass the new state to the manager's playerListener when one is set. Play and both skip
 * commands first call sendMediaButtonAction. That call opens the main activity on the music play
 * page only when nothing is playing, overlay permission is granted and NotificationHelper's daily
 * limit is not reached. Custom actions reuse MusicActionReceiver's companion helpers, so
 * notification buttons and session actions behave the same.
 */
package com.raldanor.musicplayer.music.manager

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import app.context.AppContext
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.music.service.MusicActionReceiver
import app.music.MusicController
import notification.NotificationHelper
import app.player.AudioPlayerManager
import route.Routes.MusicPlayPage
import app.util.DeviceSettings

/**
 * MediaSessionCompat回调处理器
 */
class MediaSessionCallback(private val manager: AudioPlayerManager) : MediaSessionCompat.Callback() {

    /**
     * 满足条件时启动主活动
     */
    fun sendMediaButtonAction() {
        // 如果没有音频播放且拥有必要权限且通知未达到每日限制，启动主活动
        if (!manager.isPlayingNative() &&
            DeviceSettings.hasOverlayPermission() &&
            NotificationHelper.isUnderDailyLimit()
        ) {
            // startMainActivity catches its own exceptions, so the daily count is incremented even
            // when the launch fails.
            MusicActionReceiver.startMainActivity(AppContext.appContext, MusicPlayPage.page)
            // 增加每日通知计数
            NotificationHelper.incrementDailyCount()
        }
    }

    /**
     * 处理自定义操作时的回调
     */
    override fun onCustomAction(action: String?, extras: Bundle?) {
        super.onCustomAction(action, extras)
        // An action string not matched below, including null, does nothing.
        when (action) {
            // 打开桌面歌词功能
            "com.raldanor.ACTION_DESK_LYRICS" -> {
                // runCatching keeps a failure while toggling lyrics or launching the activity from
                // escaping into the media session.
                kotlin.runCatching {
                    MusicActionReceiver.openBriteVia(AppContext.appContext)
                }.onFailure(Throwable::printStackTrace)
            }
            // 停止播放
            "com.raldanor.ACTION_STOP" -> MusicActionReceiver.stopPlayback("notification_bar")
        }
    }

    /**
     * 处理媒体按钮事件时的回调
     */
    override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        // An exception from the default key-event handling becomes false, which reports the event
        // as not handled.
        return runCatching {
            super.onMediaButtonEvent(mediaButtonEvent)
        }.getOrElse {
            false
        }
    }

    /**
     * 处理暂停操作时的回调
     */
    override fun onPause() {
        // 暂停音频播放并更新播放状态监听器
        manager.pauseWithReason("media session")
        manager.playerListener?.toggle(false)
    }

    /**
     * 处理播放操作时的回调
     */
    override fun onPlay() {
        // Runs before replay, so its not-playing check sees the state from before playback
        // resumes.
        sendMediaButtonAction()
        // 恢复音频播放并更新播放状态监听器
        manager.replay()
        manager.playerListener?.toggle(true)
    }

    /**
     * 处理播放指定媒体ID时的回调
     */
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
        val audioInfo = extras.getParcelable<MusicPlayInfo>("AudioInfo")
        val fromPlayQueue = extras.getBoolean("fromPlayQueue", false)
        // playNow defaults to true when the extras lack the key.
        val playNow = extras.getBoolean("playNow", true)

        // If the extras carry no "AudioInfo" parcelable, nothing is prepared or played.
        audioInfo?.let {
            // 准备并播放音频
            manager.prepareAndPlay(it, playNow)
        }
    }

    /**
     * 处理跳转到指定位置时的回调
     */
    override fun onSeekTo(pos: Long) {
        // Narrowing to Int wraps positions above 2147483647.
        manager.seekTo(pos.toInt())
    }

    /**
     * 处理跳转到下一首时的回调
     */
    override fun onSkipToNext() {
        sendMediaButtonAction()
        MusicController.playNext()
    }

    /**
     * 处理跳转到上一首时的回调
     */
    override fun onSkipToPrevious() {
        sendMediaButtonAction()
        MusicController.playPrevious()
    }

    /**
     * 处理停止播放时的回调
     */
    override fun onStop() {
        // 停止音频播放并更新播放状态监听器
        manager.pauseWithReason("stop")
        // Stop is handled as a pause tagged "stop". Unlike MusicActionReceiver.stopPlayback, it
        // leaves the player callback, the notification and the service in place.
        manager.playerListener?.toggle(false)
    }
}
