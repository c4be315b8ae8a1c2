/*
 * Stores the sleep text and clears hasStartSleep when the time is 0 or -2.
 */
package com.raldanor.musicplayer.ui.music.play

internal class UpdateSleepTime(
    private val model: MusicPlayViewModel,
    private val time: Long?,
    private val text: String,
) {
    operator fun invoke() {
        when {
            time != null && time == 0L -> {
                model.hasStartSleep = false
            }

            time != null && time == -2L -> {
                model.hasStartSleep = false
            }
        }

        // The text is written for every time, including null.
        model.sleepTime = text
    }
}
