/*
 * Runs on each download start and decides whether to raise the score prompt by counting starts
 * against the manager's first and second show counts. It returns at once when the video style is
 * blocked. Starts are counted only while the rating step is not 3 and the manager is enabled. The
 * prompt appears at most once per day and never before the reshow time.
 */
package com.raldanor.musicplayer.music

import app.compose.logInfoIfEnabled
import app.config3.RamBlockConfig
import app.intent2.PlayerUiState
import app.compose.formatDateTime
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.time.TimeUtils
import app.util.AnalyticsEvents
import dorrerix.PlayStyleCacheHolder

class StartDownloadAction(val receiver: PlayStyleCacheHolder) : () -> Unit {
    override fun invoke() {
        with(receiver) {
            if (RamBlockConfig().isVideoStyleBlocked()) return
            // Rating step 3 or a disabled manager means nothing is counted; only a log line is
            // written.
            if (AppPrefs.ratingScoreStep2 != 3 && getManager().enabled) {
                if (!TimeUtils.isBeforeToday(MusicPreferences.lastShowScoreDialogTime)) {
                    "today has show score dialog".logInfoIfEnabled("DownloadScoreLogic")
                    return
                }
                if (System.currentTimeMillis() < MusicPreferences.downloadScoreReshowTime) {
                    "reShow time ${formatDateTime(MusicPreferences.downloadScoreReshowTime)}".logInfoIfEnabled(
                        "DownloadScoreLogic"
                    )
                    return
                }
                // The counter is saved before the comparison, so with firstShowCount 3 the third
                // counted start shows the prompt. Starts that return early at the day or reshow
                // checks are not counted.
                MusicPreferences.startDownloadCount += 1
                "startDownloadCount:${MusicPreferences.startDownloadCount} config:${getManager()}".logInfoIfEnabled(
                    "DownloadScoreLogic"
                )
                if (MusicPreferences.startDownloadCount == getManager().firstShowCount ||
                    MusicPreferences.startDownloadCount == getManager().secondShowCount
                ) {
                    AnalyticsEvents.audioPlayAction = "download"
                    PlayerUiState.adShowing.value = true
                    // Saving the show time makes any later call on the same day return at the
                    // isBeforeToday check.
                    MusicPreferences.lastShowScoreDialogTime = System.currentTimeMillis()
                }
            } else {
                "score completed  config.switch:${getManager().enabled}".logInfoIfEnabled(
                    "DownloadScoreLogic"
                )
            }
        }
    }
}
