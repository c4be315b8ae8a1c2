/*
 * Turns a collected sleep value into display text, then passes both the value and the text to
 * UpdateSleepTime inside AppUtils.withMainContext.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util4.AppUtils
import app.music.MusicController as PlaybackRepository
import app.intent2.MusicUtilsKt as PresetUtils

internal class CollectSleepTime(private val model: MusicPlayViewModel) {
    suspend operator fun invoke(sleepTime: Long) {
        val text = when {
            // Values below -1 show no text, and -2 also clears hasStartSleep in UpdateSleepTime.
            sleepTime < -1 -> ""
            // -1: show the time left in the current track
            sleepTime == -1L -> {
                // With no playInfo, the text is empty.
                model.playInfo?.let {
                    // Negative differences are clamped to 0: a duration of 180000 minus a flow
                    // value of 200000 formats as 0.
                    val time = (it.duration - PlaybackRepository.durationFlow().value)
                        .coerceAtLeast(0L)
                    PresetUtils.formatTime(time)
                } ?: ""
            }

            else -> PresetUtils.formatTime(sleepTime)
        }

        AppUtils.withMainContext { UpdateSleepTime(model, sleepTime, text).invoke() }
    }
}
