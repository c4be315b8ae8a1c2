package com.raldanor.musicplayer.ui.music

import com.raldanor.base.runOnUI

/**
 * 收集睡眠时间
 */
suspend fun MusicPlayViewModel.collectSleepTime(time: Long) {
    // Values below -1 show an empty string. For -1, duration 180000 and position 200000 give 0,
    // never a negative time.
    val formatRemainTime = when {
        time >= 0 -> time.formatSleep()
        // -1: sleep when the current song ends, show the remaining time of the song
        time == -1L -> playInfo?.let {
            (it.duration - MusicPlayer.playPosition.value).coerceAtLeast(0L).formatSleep()
        } ?: ""
        else -> ""
    }
    runOnUI {
        updateSleepTime(time, formatRemainTime)
    }
}
