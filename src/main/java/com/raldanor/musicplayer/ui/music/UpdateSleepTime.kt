/*
 * Sets sleepTime to the formatted text and clears hasStartSleep for some time codes.
 */
package com.raldanor.musicplayer.ui.music

/**
 * 更新睡眠时间
 */
suspend fun MusicPlayViewModel.updateSleepTime(time: Long?, formatSleep: String) {
    // Only 0 and -2 clear hasStartSleep; any other value, including null, leaves it as it was.
    if (time == 0L) {
        this.hasStartSleep = false
    } else if (time == -2L) {
        this.hasStartSleep = false
    }
    this.sleepTime = formatSleep
}
