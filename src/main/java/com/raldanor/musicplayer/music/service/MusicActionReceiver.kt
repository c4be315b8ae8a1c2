/*
 * Handles broadcasts from notification and widget buttons, identified by the "page" extra, and
 * maps each action to MusicController, LyricsDesktopController or playback stop. A widget-sourced
 * broadcast is dropped unless MusicPlayWidgetManager.checkWidgetReward passes. Toggle, next and
 * previous first pass isPlayBlocked, which opens the play page instead when the player is
 * initialized but nothing is current. After the action, a true "start_main_activity" extra opens
 * the play page, subject to NotificationHelper's daily limit. The companion ActionHandler holds
 * lyrics toggling, stopping and activity launching so MediaSessionCallback can share them.
 */
package com.raldanor.musicplayer.music.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.core.app.NotificationManagerCompat
import app.context.AppContext
import billing.BillingManager
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import app.compose.getLocalizedString
import app.compose.logDebug
import app.britevia.LyricsDesktopController
import app.music.MusicController
import app.music.MusicPreferences as Preferences
import notification.NotificationHelper
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import app.player.AudioPlayerManager
import app.intent2.HomePagerRouter
import route.Routes.MusicPlayPage
import app.intent2.isSecondGroupId
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.SystemUtils
import app.util.toast
import app.dallezo.ViewModelStores

class MusicActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The page value labels analytics events and drives the widget check. A null intent or a
        // missing extra gives "notification_bar".
        val pageValue = intent?.getStringExtra("page") ?: "notification_bar"
        logDebug("onReceive $pageValue - ${intent?.action}", "MusicActionReceiver")
        // Returning here also skips the start_main_activity handling at the end.
        if (pageValue == "widget" && !MusicPlayWidgetManager.checkWidgetReward()) {
            logDebug("Widget cannot use.", "MusicActionReceiver")
            return
        }

        when (intent?.action) {
            "com.raldanor.ACTION_TOGGLE_PLAY" -> {
                // isPlayBlocked has already opened the play page when it returns true. The return
                // also skips the trailing start_main_activity check.
                if (isPlayBlocked()) return
                // Only the analytics label depends on isSecondGroupId ("pause" when true, "play"
                // otherwise). The player call that follows is the same either way.
                if (MusicController.currentFlow.value.isSecondGroupId()) {
                    AnalyticsEvents.trackPlaybackEvent("pause", pageValue)
                } else {
                    AnalyticsEvents.trackPlaybackEvent("play", pageValue)
                }

                MusicController.stopPlayer()
            }

            "com.raldanor.ACTION_NEXT" -> {
                if (isPlayBlocked()) return
                MusicController.playNext()
                AnalyticsEvents.trackPlaybackEvent("next", pageValue)
            }

            "com.raldanor.ACTION_PREV" -> {
                if (isPlayBlocked()) return
                MusicController.playPrevious()
                AnalyticsEvents.trackPlaybackEvent("pre", pageValue)
            }

            "com.raldanor.ACTION_DELETE" -> {
                // showing is compared to true, so a null value counts as not showing.
                if (LyricsDesktopController.showing.value == true) {
                    LyricsDesktopController.hideLyrics()
                }
            }

            "com.raldanor.ACTION_DESK_LYRICS" -> {
                // Handle desk lyrics action
                openBriteVia(context)
            }

            "com.raldanor.ACTION_STOP" -> {
                stopPlayback(pageValue)
            }
        }

        // A null intent yields false.
        val startMainActivity =
            intent?.getBooleanExtra("start_main_activity", false) ?: false
        // This runs for any action, including unrecognised ones, but only when no earlier return
        // was taken.
        if (startMainActivity && NotificationHelper.isUnderDailyLimit()) {
            startMainActivity(context, MusicPlayPage.page)
            NotificationHelper.incrementDailyCount()
        }
    }

    companion object ActionHandler {
        /**
         * Returns true only when the player instance is initialized and nothing is current. An
         * uninitialized player is never blocked.
         */
        fun isPlayBlocked() =
            if (AudioPlayerManager.instance.isInitialized && MusicController.currentPlaying().value == null) {
                startMainActivity(AppContext.appContext, MusicPlayPage.page)
                true
            } else false

        /**
         * There are three outcomes. Shown and locked: unlock, persist the unlocked preference and
         * report type "1". Shown and unlocked: report type "0" and hide. Not shown: show the
         * lyrics if allowed, otherwise send the user to the UI for permission or a reward.
         */
        fun openBriteVia(context: Context?) {
            if (LyricsDesktopController.showing.value == true) {
                if (LyricsDesktopController.lockState.value == true) {
                    LyricsDesktopController.setLocked(false)
                    Preferences.lyricsDesktopHasLocked = false
                    AnalyticsEvents.trackEvent(
                        "britevia_click",
                        type = "1",
                        source = "2",
                    )
                } else {
                    AnalyticsEvents.trackEvent(
                        "britevia_click",
                        type = "0",
                        source = "2",
                    )
                    LyricsDesktopController.hideLyrics()
                }
            } else {
                // 会员或今天已获得奖励时可直接使用
                val hasVipOrReward =
                    BillingManager.isVip() || DateUtils.isToday(Preferences.lyricsDesktopRewardTime)
                val hasOverlayPermission = DeviceSettings.hasOverlayPermission()
                if (hasVipOrReward && hasOverlayPermission) {
                    LyricsDesktopController.showLyrics()
                    toast(getLocalizedString(R.string.lyrics_desktop_show_toast), true)
                    AnalyticsEvents.trackEvent(
                        "britevia_click",
                        type = "1",
                        source = "2",
                    )
                } else {
                    LyricsDesktopController.sourceTag = "2"
                    // With a null context, only sourceTag is set.
                    context?.apply {
                        if (HomePagerRouter.isAdOrRoomPlaying()) {
                            val activityViewModel = ViewModelStores.getOrCreate("music_play")
                            val keys = activityViewModel.viewModelStore.keys().toList()
                            // Only the first key in the store is checked. If it holds no
                            // MusicPlayViewModel, no request is sent, but the activity is still
                            // started with page "-1".
                            if (keys.isNotEmpty() && activityViewModel.viewModelStore.get(keys[0]) is MusicPlayViewModel) {
                                val viewModel = activityViewModel.viewModelStore.get(keys[0]) as MusicPlayViewModel
                                viewModel.handleAction(
                                    UiRequest.ShowPlayFullScreenPage(
                                        show = false
                                    )
                                )
                                // Here a true hasVipOrReward means overlay permission was missing,
                                // so the permission prompt is requested. Otherwise the reward
                                // dialog is shown, whatever the permission state.
                                if (hasVipOrReward) {
                                    viewModel.handleAction(
                                        UiRequest.ShowAlterWindowPermission(true)
                                    )
                                } else {
                                    viewModel.handleAction(
                                        UiRequest.ShowLyricsDesktopRewardDialog(true)
                                    )
                                }
                            }
                            startMainActivity(this, "-1")
                        } else {
                            // This sets isDragging when only permission was missing and
                            // isAdjusting when the reward was missing, then opens the play page.
                            if (hasVipOrReward) {
                                LyricsDesktopController.isDragging = true
                            } else {
                                LyricsDesktopController.isAdjusting = true
                            }
                            startMainActivity(this, MusicPlayPage.page)
                        }
                    }
                }
            }
        }

        fun stopPlayback(page: String) {
            AudioPlayerManager.instance.callback = null
            AudioPlayerManager.instance.pauseWithReason("stop")
            // This is the same notification id that MusicService passes to startForeground.
            NotificationManagerCompat.from(AppContext.appContext).cancel(10001)
            MusicServiceHelper.instance.stopMusicService(AppContext.appContext)
            AnalyticsEvents.trackPlaybackEvent("close", page)
        }

        /**
         * Exceptions from collapsing the status bar or starting the activity are swallowed. A null
         * context still collapses the status bar.
         */
        fun startMainActivity(context: Context?, page: String) {
            runCatching {
                SystemUtils.collapseStatusBar()
                context?.let {
                    it.startActivity(MainActivity.PageIntentFactory.createIntent(it, page, null))
                }
            }
        }
    }
}
