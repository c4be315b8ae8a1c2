/*
 * Stops the sleep timer, reports true to the caller, then removes the stored music_clock view
 * model entry.
 */
package app.music.ui

import app.dallezo.ViewModelStores
import app.playback.SleepTimer
import app.player.PlaybackHelper
import kotlin.jvm.internal.Lambda

class ClockMusicStopAction(private val onResult: (Boolean) -> Unit) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        PlaybackHelper.modeNotifier
        SleepTimer.stopSleep(false)
        onResult.invoke(true)
        ViewModelStores.remove("music_clock")
    }
}
